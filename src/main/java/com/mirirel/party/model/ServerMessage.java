package com.mirirel.party.model;

/**
 * 服务器消息实体类
 */
public class ServerMessage {

}
