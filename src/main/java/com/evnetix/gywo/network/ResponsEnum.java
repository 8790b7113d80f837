package com.evnetix.gywo.network;

public class ResponsEnum {
	/**
	 * 响应状态
	 */
	public enum NetorkEnum {
		/**
		 * 响应成功
		 */
		success,

		/**
		 * 请求失败
		 */
		error,

		/**
		 * 库存不足
		 */
		lowStocks,
		/**
		 * token错误
		 */
		tokenError,
		/**
		 * token失效
		 */
		tokenInvalid;
	}
}
