/*
 * Holds an SMS receiver, a template ID and an array of template parameters.
 */
package com.welnelix.careu.dao.pojo;

public class SMSContent {
	private String receiver;
	private String smsTemplateId;
	private String[] smsTemplateParas;
	public String getReceiver() {
		return receiver;
	}
	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}
	public String getSmsTemplateId() {
		return smsTemplateId;
	}
	public void setSmsTemplateId(String smsTemplateId) {
		this.smsTemplateId = smsTemplateId;
	}
	/**
	 * Returns the stored array itself, so a caller that changes its elements alters this object;
	 * the setter likewise keeps the array it is given.
	 */
	public String[] getSmsTemplateParas() {
		return smsTemplateParas;
	}
	public void setSmsTemplateParas(String[] smsTemplateParas) {
		this.smsTemplateParas = smsTemplateParas;
	}
	
	
}
