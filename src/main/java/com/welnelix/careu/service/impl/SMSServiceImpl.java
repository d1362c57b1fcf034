package com.welnelix.careu.service.impl;

import com.welnelix.careu.dao.BaseDao;
import com.welnelix.careu.dao.pojo.SMSContent;
import com.welnelix.careu.exception.ServiceException;
import com.welnelix.careu.service.SMSService;
import com.welnelix.careu.utils.PropUtils;
import com.welnelix.careu.utils.RegexUtils;
import com.welnelix.careu.utils.sms.SMSConsumer;
import com.welnelix.careu.utils.sms.SMSProducer;
import com.welnelix.careu.utils.sms.SMSQueueClass;

import java.security.SecureRandom;

import org.apache.commons.lang.StringUtils;
import org.apache.struts2.ServletActionContext;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.stereotype.Service;

@Service("smsService")
public class SMSServiceImpl extends BaseServiceImpl<SMSContent, Long> implements SMSService,ApplicationListener<ContextRefreshedEvent>{
	
	private static final Logger log = LoggerFactory.getLogger(SMSServiceImpl.class);

	@Override
	public void onApplicationEvent(ContextRefreshedEvent event) {
		//If the parent is null, It is the root application context.
		//The following parts of code would only be run once.
		if (event.getApplicationContext().getParent() == null) {
			log.info("Starting SMS service");
			SMSQueueClass messageQueue = SMSQueueClass.getInstance();
			new Thread(new SMSConsumer(messageQueue)).start();
			log.info("Complete started SMS service");
		}
	}

	@Override
	public void sendSMSCode(String mobile) throws ServiceException {
		if(StringUtils.isNotEmpty(mobile) && RegexUtils.checkMobile(mobile)){ // 手机号码校验
			
			// Randomly generated codes for verification
			String randomStr = String.format("%06d", new SecureRandom().nextInt(1000000));
			String tmpVerifyCode = randomStr.substring(0, 6);
			
			// The producer queue class
			SMSQueueClass queueClass = SMSQueueClass.getInstance();
			
			// The SMS content
			SMSContent smsContent = new SMSContent();
			smsContent.setReceiver(mobile);
			smsContent.setSmsTemplateId(PropUtils.get("sms.templateId"));
			// The first element should be the SMS verification code.
			smsContent.setSmsTemplateParas(new String[]{ tmpVerifyCode,PropUtils.get("verify_code_period_minute") });
			
			log.debug("sending SMS to mobile:"+mobile+"; templateId="+PropUtils.get("sms.templateId"));
			// Sending runs on its own thread. The session values below are set whether or not
			// delivery later succeeds.
			new Thread(new SMSProducer(queueClass,smsContent)).start();
			
			//put verifyCode and the mobile it was sent to into session
			ServletActionContext.getRequest().getSession().setAttribute("REGISTER_VERIFY_CODE", tmpVerifyCode);
			ServletActionContext.getRequest().getSession().setAttribute("REGISTER_VERIFY_MOBILE", mobile);
			
			//compute the expiration time of the verification code
			int verifyCodeDuration = Integer.valueOf(PropUtils.get("verify_code_period_minute"));
			DateTime createTime = new DateTime();
			// Example: a period of 5 minutes sent now expires 5 minutes from now.
			DateTime expirationDate = createTime.plusMinutes(verifyCodeDuration);
			
			//save the expiration time in session
			ServletActionContext.getRequest().getSession().setAttribute("REGISTER_VERIFY_CODE_EXPIRE_TIME", expirationDate);
			
			log.debug("sent SMS to mobile:"+mobile+" completed");
		}else{
			throw new ServiceException("ERROR:短信发送失败，用户电话格式不正确或者为空！");
		}
	}

	/**
	 * No DAO is bound; this class does not use one.
	 */
	@Override
	public void setDao(BaseDao<SMSContent, Long> dao) {
	}
	
}
