/*
 * Pairs a destination email address with a message, and deserialize rebuilds such a pair from a
 * colon-delimited string.
 */
package com.welnelix.careu.dao.pojo;

import java.util.regex.Pattern;

import com.welnelix.careu.exception.KeyParserException;

public class EmailContent {
    private String destEmailAddr;
    private String message;
    protected static final String DELIMITER_SYMBOL = ":";
    public EmailContent() {
        super();
    }
    public EmailContent(String destEmailAddr, String message) {
        super();
        this.destEmailAddr = destEmailAddr;
        this.message = message;
    }
    public String getDestEmailAddr() {
        return destEmailAddr;
    }
    public void setDestEmailAddr(String destEmailAddr) {
        this.destEmailAddr = destEmailAddr;
    }
    public String getMessage() {
        return message;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    
    @Override
    public int hashCode() {
        // Sums the hash codes of the two strings, so both fields must be non-null, otherwise a
        // NullPointerException is thrown, as happens with an instance from the no-argument
        // constructor.
        return this.destEmailAddr.hashCode() + this.message.hashCode();
    }
    @Override
    public boolean equals( Object obj) {
        if(obj instanceof EmailContent) {
            EmailContent q = (EmailContent)obj;
            return this.destEmailAddr.equals(q.destEmailAddr) && this.message.equals(q.message);
        }
        // Any other type falls back to Object identity, which is false here because obj is not an
        // EmailContent.
        return super.equals(obj);
    }
    /**
     * Parses a payload of three parts separated by DELIMITER_SYMBOL; the second part is the
     * destination address and the third the message.
     */
    public static EmailContent deserialize(String strKey) throws KeyParserException{
        // The limit of 3 keeps later colons inside the message: "a:b:c:d" gives address "b" and
        // message "c:d", while "a:b" yields only two parts and throws. Pattern.quote makes the
        // colon match literally.
        String[] symbolParts = strKey.split(Pattern.quote(DELIMITER_SYMBOL), 3);
        if (symbolParts.length != 3) {
            throw new KeyParserException("Invalid payload format,");
        }
        
        return new EmailContent(symbolParts[1], symbolParts[2]);
    }

}
