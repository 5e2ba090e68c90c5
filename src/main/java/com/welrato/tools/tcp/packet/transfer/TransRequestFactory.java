/*
 * Creates and parses transparent-transfer packets, with one lazily created shared factory.
 * parseRequest turns an incoming JSON body into a DataPacket. createRequest builds a TransRequest
 * that carries only a message id and a command type. createTransRequest builds a type-4000 request
 * from a UCSTransStock, with a newly generated hashed id, the current user and app ids, and the
 * stock's payload. Each created request is packed before it is returned.
 */
package com.welrato.tools.tcp.packet.transfer;

import com.welrato.data.UserData;
import com.welrato.tools.CustomLog;
import com.welrato.tools.digest.StringHasher;
import com.welrato.tools.tcp.packet.common.UCSTransStock;
import com.welrato.tools.tcp.packet.common.message.DataPacket;
import com.welrato.tools.tcp.packet.common.message.Packet;
import com.welrato.tools.tcp.packet.common.message.RequestBase;
import com.welrato.tools.tcp.packet.common.message.ResponseBase;
import com.welrato.tools.tcp.packet.common.message.TransRequest;

import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

public class TransRequestFactory extends TransPacketBase{
    private static TransRequestFactory instance;
    private TransRequestFactory(){}
    
    public static TransRequestFactory getInstance() {
        // The outer check skips the lock once the factory exists; the inner check stops two racing
        // threads from both creating one.
        if (instance == null) {
            synchronized (TransRequestFactory.class) {
                if (instance == null) {
                    instance = new TransRequestFactory();
                }
            }
        }
        return instance;
    }
    
    /**
     * 解析透传指令
     */
    public static RequestBase parseRequest(byte[] body){
        DataPacket mRequestBase = new DataPacket();
        
        // 透传消息解析
        try {
            // The body is decoded with the platform default charset. On a JSON error the failure
            // is logged and the partly filled DataPacket is still returned, so fields that were
            // not read keep their defaults and no exception reaches the caller.
            JSONObject json = new JSONObject(new String(body));
            if(json.has("msgid"))
                mRequestBase.msgId = json.getString("msgid");
            
            if(json.has("appid"))
                mRequestBase.appId = json.getString("appid");
            
            if(json.has("fuserid"))
                mRequestBase.fromUserId = json.getString("fuserid");
            
            if(json.has("tuserid"))
                mRequestBase.toUserId = json.getString("tuserid");
            
            if(json.has("data"))
                mRequestBase.data = json.getString("data").getBytes();
        } catch (Exception e) {
            CustomLog.e("HasUnPackTransRequest onUnPack parser Json fail...");
        }
        
        return mRequestBase;
    }

    /**
     * 创建仅含msgid与errcode的透传请求
     */
    public static RequestBase createRequest(String msgId, int cmdType) {
        // With a non-empty msgId, the JSON body is {"msgid":id,"errcode":"0"}.
        TransRequest mRequestBase = new TransRequest();
        mRequestBase.msgId = msgId;
        mRequestBase.setType(cmdType);
        // Packed before return, so callers get a request that is ready to send.
        mRequestBase.pack();
        return mRequestBase;
    }
    
    /**
     * 获取消息的请求类（需要封装原数据到body）
     */
    @Override
    public final Packet createPacket(int type) {
        return super.createPacket(type);
    }

    /**
     * 封装透传消息请求
     */
    public final Packet createTransRequest(UCSTransStock stock) {
        //透传消息封装
        RequestBase mTransRequest = (RequestBase)super.createPacket(4000);
        String msgId=UUID.randomUUID().toString();
        // nextInt(89999) gives 0 to 89998, so the suffix is always five digits, from 10000 to
        // 99998.
        int suffix=new Random().nextInt(89999)+10000;
        msgId=msgId+"_"+suffix;
        // The raw "uuid_12345"-style string is replaced by its StringHasher digest, so only the
        // hash is sent as msgid.
        msgId=StringHasher.hash(msgId);
        
        mTransRequest.msgId = msgId;
        mTransRequest.fromUserId = UserData.getUserId();
        mTransRequest.toUserId = stock.targetId;
        mTransRequest.appId = UserData.getAppid();
        // The stock's string becomes bytes in the default charset; a null return from onTranslate
        // throws NullPointerException here.
        mTransRequest.payload = stock.onTranslate().getBytes();
        mTransRequest.pack();
        return mTransRequest;
    }

    /**
     * 获取消息的回包类（需要解析body上数据）
     */
    @Override
    public final ResponseBase createResponse(int type, byte[] body) {
        return super.createResponse(type, body);
    }
}
