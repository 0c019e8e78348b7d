/*
 * Integer result codes passed to send callbacks and compared by callers: S_OK is 0, client-side
 * conditions such as a timeout or a missing connection are negative, and the remaining conditions
 * use positive numbers.
 */
package com.telvivio.messagelibs.config;

public class ErrorCode
{
	public static final int E_TIME_OUT = -1;

    /**
     * Has the same value as E_TIME_OUT, so a callback that receives -1 cannot tell the two apart;
     * BaseManager reports this code when no service is attached.
     */
    public static final int E_VALUE_ERROR = -1;
	
    public static final int E_NEED_LOGIN = -2;

    public static final int E_NOT_CONNECT = -3;

    public static final int E_SEND_PACKET_ERROR = -4;

    public static final int S_OK = 0;
    
    public static final int E_REG_PARAM_ERROR = 2;
    
    public static final int E_REG_SERVER_ERROR = 6;
    
    public static final int E_REGISTER_HAVE = 5;
    
    public static final int E_TOKEN_ERROR = 1101;
    
    public static final int E_NEED_AUTH_ALI = 1102;
    
    public static final int E_LOGIN_NO_USER = 1201;
    
    public static final int E_INVITE_CODE_SENDED = 1213;

    public static final int E_PAY_NEED_PASSWORD = 1406;

    public static final int E_OBTAIN_GOODS_NEED_PHONE = 1338;      //领取兑换券需要手机号

    public static final int E_OBTAIN_GOODS_NEED_ADDRESS = 1337;   //领取商品需要地址

    public static final int E_NO_VOTE_FOR_GOODS = 1336;        //领取商品不需要投票
}
