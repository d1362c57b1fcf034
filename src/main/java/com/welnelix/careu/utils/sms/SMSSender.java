package com.welnelix.careu.utils.sms;

import com.cloopen.rest.sdk.CCPRestSmsSDK;
import com.welnelix.careu.dao.pojo.SMSContent;
import com.welnelix.careu.utils.PropUtils;

import java.util.HashMap;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * Class Description: SMS Web Service API sender
 * </p>
 */

public class SMSSender {
    private final static Logger log = LoggerFactory.getLogger(SMSSender.class);

    /**
     * 
     * Method Description: send a template SMS and return the API result
     * 
     * @param content
     *            receiver, template id and template parameters
     * @return API result map
     */
    public HashMap<String, Object> sendSms(SMSContent content) {
        log.info("SMSSender: start sending to mobile:" + content.getReceiver());

        HashMap<String, Object> result = null;
        CCPRestSmsSDK restAPI = new CCPRestSmsSDK();
        // Init and account setup must come before sendTemplateSMS; all values come from the sms.*
        // properties.
        restAPI.init(PropUtils.get("sms.domain"), PropUtils.get("sms.port"));

        restAPI.setAccount(PropUtils.get("sms.accountSid"), PropUtils.get("sms.accountToken"));
        restAPI.setAppId(PropUtils.get("sms.appId"));

        result = restAPI.sendTemplateSMS(content.getReceiver(), content.getSmsTemplateId(),
                content.getSmsTemplateParas());
        log.debug("SMS API result =" + result);
        // A statusCode of "000000" marks success; any other code, including a missing one, takes
        // the error branch that logs statusCode and statusMsg.
        if ("000000".equals(result.get("statusCode"))) {
            // 正常返回输出data包体信息（map）
            HashMap<String, Object> data = (HashMap<String, Object>) result.get("data");
            // On success the data entry is cast to a map, and each of its entries is logged at
            // debug level.
            Set<String> keySet = data.keySet();
            for (String key : keySet) {
                Object object = data.get(key);
                log.debug(key + " = " + object);
            }
        } else {
            // 异常返回输出错误码和错误信息
            log.debug("错误码=" + result.get("statusCode") + " 错误信息= " + result.get("statusMsg"));
        }
        // Callers get the SDK map unchanged and must check statusCode themselves, since this
        // method throws nothing on a failed send.
        return result;
    }

}
