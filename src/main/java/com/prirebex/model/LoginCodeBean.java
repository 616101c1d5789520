/*
 * Wraps a value object holding an int Code and a String ExpiredTime on top of what BaseBean
 * supplies, with plain accessors and no logic.
 */
package com.prirebex.model;

import java.io.Serializable;

public class LoginCodeBean extends BaseBean implements Serializable{
	/**
	 * A fixed serialVersionUID keeps the serialized identity stable when fields change compatibly,
	 * rather than letting the JVM compute one from the class shape.
	 */
	private static final long serialVersionUID = 4255226442616171157L;
	/**
	 * value：获取code返回的信息，code过期时间
	 */
	private LoginGetCodeBean Value;

	public LoginGetCodeBean getValue() {
		return Value;
	}

	public void setValue(LoginGetCodeBean value) {
		Value = value;
	}


	public static class LoginGetCodeBean implements Serializable {

		private static final long serialVersionUID = 1L;
		private int Code;
		private String ExpiredTime;

		public int getCode() {
			return Code;
		}

		public void setCode(int code) {
			Code = code;
		}

		public String getExpiredTime() {
			return ExpiredTime;
		}

		public void setExpiredTime(String expiredTime) {
			ExpiredTime = expiredTime;
		}

	}
}
