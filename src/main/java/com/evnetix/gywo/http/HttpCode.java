/*
 * Holds the status strings a server reply can carry and decides which of them count as
 * intercepted.
 */
package com.evnetix.gywo.http;

public class HttpCode {
    public static String
                RESULT_ERROR = "error",
            RESULT_TOKEN_ERROR = "tokenError",
                RESULT_SERVER_SIGN="server_sign",
            //令牌过期
            RESULT_TOKEN_PAST_DUE="tokenInvalid",
            //库存不足
            RESULT_LOW_STOCKES="lowStocks",
                SUCCESS = "success", FALSE_MESSAGE = "messageContent";

    //拦截此接口消息，并对结果进行分析
    public static boolean isInterceptState(String code) {
        // True only for the generic error and the two token codes. Success, stock, sign and null
        // all give false.
        return RESULT_ERROR.equals(code) ||
                RESULT_TOKEN_ERROR.equals(code)||RESULT_TOKEN_PAST_DUE.equals(code);
    }
}
