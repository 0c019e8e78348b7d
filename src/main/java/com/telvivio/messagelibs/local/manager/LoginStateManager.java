/*
 * Holds the client's login progress as one of three integer states, starting at STATE_NONE; reset
 * returns it there. The numbers match ConnectManager's state values, but the two states are stored
 * separately.
 */
package com.telvivio.messagelibs.local.manager;

/**
 * 登录状态管理
 *
 */
public class LoginStateManager extends BaseManager
{
    public static final int STATE_NONE = 1001;
    //登录中
    public static final int STATE_LOGINING = 1002;
    //登录成功
    public static final int STATE_LOGIN_OK = 1003;
    
    private int loginState = STATE_NONE;

    private static LoginStateManager instance;

    public static LoginStateManager getInstant()
    {
        if (instance == null)
        {
            instance = new LoginStateManager();
        }
        return instance;
    }

    private LoginStateManager()
    {

    }
    
    /**
     * 重置数据
     */
    @Override
    public void reset()
    {
        loginState = STATE_NONE;
    }

    public int getLogin_state()
    {
        return loginState;
    }

    /**
     * Any int is accepted; nothing checks that it is one of the three declared states.
     */
    public void setLogin_state(int login_state)
    {
        if (this.loginState != login_state)
        {
            this.loginState = login_state;
        }
    }


}
