/*
 * Joins java.util.Observable with the listener contract, so one object both receives queue
 * callbacks and can hold registered observers through inherited Observable methods.
 */
package com.welnelix.careu.listeners.impl;

import com.welnelix.careu.listeners.IMQMessageListener;

import java.util.Observable;

public class MQMessageListener extends Observable implements IMQMessageListener {

    public MQMessageListener() {
    }

    /**
     * 消息队列中收到消息
     * 
     * @see com.welnelix.careu.listeners.IMQMessageListener#onReceive()
     */
    @Override
    public void onReceive() {
    }

    /**
     * @see com.welnelix.careu.listeners.IMQMessageListener#update()
     */
    @Override
    public void update() {

    }
}
