package com.easemob.chat;

/**
 * Stand-in for the EaseMob SDK 2 (com.easemob.chat.MessageBody): the body of an EMMessage.
 */
public abstract class MessageBody {
}
