/*
 * Two-state read flag for comment messages, READ or UNREAD.
 */
package com.welnelix.careu.dict;

/**
 * 帖子评论状态
 * 
 *
 */
public enum CommentMessageStatus {
	READ,UNREAD;
}
