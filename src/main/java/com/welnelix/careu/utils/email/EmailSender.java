/*
 * Sends one plain-text email per call over SMTP, reading host, port and sender address through
 * PropUtils on every call.
 */
package com.welnelix.careu.utils.email;

import com.welnelix.careu.dao.pojo.EmailContent;
import com.welnelix.careu.utils.PropUtils;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * Class Description: SMTP email sender, server from the mail.* settings
 * </p>
 */
public class EmailSender {
    private final static Logger log = LoggerFactory.getLogger(EmailSender.class);

    public void sendEmail(EmailContent content) throws Exception {
        log.info("EmailSender: start sending to:" + content.getDestEmailAddr());
        // Only host and port go into the session properties, so the connection is made without
        // login credentials.
        Properties props = new Properties();
        props.put("mail.smtp.host", PropUtils.get("mail.smtp.host"));
        props.put("mail.smtp.port", PropUtils.get("mail.smtp.port"));

        // A new Session is built per call instead of the shared default one, so no settings carry
        // over from an earlier send.
        MimeMessage message = new MimeMessage(Session.getInstance(props));
        message.setFrom(new InternetAddress(PropUtils.get("mail.from")));
        message.setRecipient(Message.RecipientType.TO, new InternetAddress(content.getDestEmailAddr()));
        message.setSubject("CareU", "UTF-8");
        message.setText(content.getMessage(), "UTF-8");
        // Transport.send opens the connection, sends and closes it; a failure here, or an address
        // rejected by InternetAddress above, propagates to the caller and the debug line is not
        // logged.
        Transport.send(message);
        log.debug("EmailSender: sent to:" + content.getDestEmailAddr());
    }
}
