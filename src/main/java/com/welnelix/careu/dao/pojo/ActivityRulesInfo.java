/*
 * Carries a rule's numeric ID and its text content as a serializable bean with plain accessors.
 */
package com.welnelix.careu.dao.pojo;

import java.io.Serializable;

public class ActivityRulesInfo implements Serializable {
    /**
     * Fixed stream version; changing it stops instances that were serialized earlier from being
     * read back.
     */
    private static final long serialVersionUID = 1L;
    private Long rulesID;
    private String content;

    public Long getRulesID() {
        return rulesID;
    }

    public void setRulesID(Long rulesID) {
        this.rulesID = rulesID;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
