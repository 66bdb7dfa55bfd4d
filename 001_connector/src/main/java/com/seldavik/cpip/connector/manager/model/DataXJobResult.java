/*
 * Carries the outcome of one migration job: its id, success flag, record counts for transfer and
 * conversion, message, state and elapsed time. Instances come either from the no-arg constructor
 * plus setters or from builder(). The builder's chained setters fill a DataXJobResultBuilder, and
 * build() passes every field to the private all-args constructor. The builder turns null flags and
 * counts into false and 0, so built results always have non-null counts, while the plain setters
 * store nulls as given.
 */
package com.seldavik.cpip.connector.manager.model;

import java.io.Serializable;
import java.util.Optional;

public class DataXJobResult implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * taskid: 迁移任务的jobid
	 * success: 标记任务是否迁移成功
	 * successCount: 成功记录数
	 * failedCount: 失败记录数
	 * transfSucessCount: 转换成功记录数
	 * transfFailCount: 转换失败记录数
	 * detailmsg: 迁移信息
	 * taskstate: 状态集
	 * usetime: 耗时
	 */
	private String taskid;
	private boolean success;
	/**
	 * The counts are boxed Long, so the setters and the no-arg constructor can leave them null;
	 * only the builder guarantees a value.
	 */
	private Long successCount;
	private Long failedCount;
	private Long transfSucessCount;
	private Long transfFailCount;
	private String detailmsg;
	private String taskstate;
	private Long usetime;

	public DataXJobResult() {
	}

	/**
	 * Reached only through DataXJobResultBuilder.build(); the builder's primitive long counts are
	 * boxed into the Long fields here.
	 */
	private DataXJobResult(String taskid, boolean success, Long successCount,
			Long failedCount, Long transfSucessCount, Long transfFailCount,
			String detailmsg, String taskstate, Long usetime) {
		super();
		this.taskid = taskid;
		this.success = success;
		this.successCount = successCount;
		this.failedCount = failedCount;
		this.transfSucessCount = transfSucessCount;
		this.transfFailCount = transfFailCount;
		this.detailmsg = detailmsg;
		this.taskstate = taskstate;
		this.usetime = usetime;
	}

	public String getTaskid() {
		return taskid;
	}

	public void setTaskid(String taskid) {
		this.taskid = taskid;
	}

	public String getTaskstate() {
		return taskstate;
	}

	public void setTaskstate(String taskstate) {
		this.taskstate = taskstate;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public Long getSuccessCount() {
		return successCount;
	}

	public void setSuccessCount(Long successCount) {
		this.successCount = successCount;
	}

	public Long getFailedCount() {
		return failedCount;
	}

	public void setFailedCount(Long failedCount) {
		this.failedCount = failedCount;
	}

	public Long getTransfSucessCount() {
		return transfSucessCount;
	}

	public void setTransfSucessCount(Long transfSucessCount) {
		this.transfSucessCount = transfSucessCount;
	}

	public Long getTransfFailCount() {
		return transfFailCount;
	}

	public void setTransfFailCount(Long transfFailCount) {
		this.transfFailCount = transfFailCount;
	}

	public String getDetailmsg() {
		return detailmsg;
	}

	public void setDetailmsg(String detailmsg) {
		this.detailmsg = detailmsg;
	}

	public Long getUsetime() {
		return usetime;
	}

	public void setUsetime(Long usetime) {
		this.usetime = usetime;
	}
	
	/**
	 * Each setter returns the same builder for chaining, and nothing is validated. Fields never
	 * set keep their defaults of false, 0 or null.
	 */
	public static class DataXJobResultBuilder {
		private String taskid;
		private boolean success;
		/**
		 * Primitive long, so a count whose setter is never called is 0, the same result as passing
		 * null.
		 */
		private long successCount;
		private long failedCount;
		private long transfSucessCount;
		private long transfFailCount;
		private String detailmsg;
		private String taskstate;
		/**
		 * Unlike the counts, usetime stays a nullable Long and passes through unchanged, null
		 * included.
		 */
		private Long usetime;

		public DataXJobResultBuilder() {}

		public DataXJobResultBuilder taskid(String taskid) {
			this.taskid = taskid;
			return this;
		}
		public DataXJobResultBuilder success(Boolean success) {
			// A null Boolean becomes false, so success(null).build().isSuccess() returns false.
			this.success = Optional.ofNullable(success).orElse(false);
			return this;
		}
		public DataXJobResultBuilder successCount(Long successCount) {
			// Null maps to 0, so builder().successCount(null).build().getSuccessCount() returns 0
			// rather than null.
			this.successCount = Optional.ofNullable(successCount).orElse(0l);
			return this;
		}
		public DataXJobResultBuilder failedCount(Long failedCount) {
			this.failedCount = Optional.ofNullable(failedCount).orElse(0l);
			return this;
		}
		public DataXJobResultBuilder transfSucessCount(Long transfSucessCount) {
			this.transfSucessCount = Optional.ofNullable(transfSucessCount).orElse(0l);
			return this;
		}
		public DataXJobResultBuilder transfFailCount(Long transfFailCount) {
			this.transfFailCount = Optional.ofNullable(transfFailCount).orElse(0l);
			return this;
		}
		public DataXJobResultBuilder detailmsg(String detailmsg) {
			this.detailmsg = detailmsg;
			return this;
		}
		public DataXJobResultBuilder taskstate(String taskstate) {
			this.taskstate = taskstate;
			return this;
		}
		public DataXJobResultBuilder usetime(Long usetime) {
			this.usetime = usetime;
            return this;
		}
		/**
		 * Can be called more than once; each call makes a new result from the builder's current
		 * values.
		 */
		public DataXJobResult build() {
			return new DataXJobResult(taskid, success, successCount, failedCount, transfSucessCount, transfFailCount, detailmsg, taskstate, usetime);
		}

	}
	
	/**
	 * Returns a fresh builder on each call, so no state is shared between separate builds.
	 */
	public static DataXJobResultBuilder builder() {
		return new DataXJobResultBuilder();
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// Lists every field in declaration order, and null fields print as null.
		builder.append("DataXJobResult [taskid=").append(taskid)
				.append(", success=").append(success)
				.append(", successCount=").append(successCount)
				.append(", failedCount=").append(failedCount)
				.append(", transfSucessCount=").append(transfSucessCount)
				.append(", transfFailCount=").append(transfFailCount)
				.append(", detailmsg=").append(detailmsg)
				.append(", taskstate=").append(taskstate)
				.append(", usetime=").append(usetime).append("]");
		return builder.toString();
	}
	

}
