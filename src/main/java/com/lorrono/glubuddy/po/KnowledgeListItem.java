/*
 * Immutable pair of a question and an answer string, tagged with two int ids, dataId and qaId,
 * each returned unchanged by its getter.
 */
package com.lorrono.glubuddy.po;

public class KnowledgeListItem {
    private int dataId;
    private int qaId;
    private String question;
    private String answer;

    public KnowledgeListItem(int dataId, int qaId, String question, String answer) {
        this.dataId = dataId;
        this.qaId = qaId;
        this.question = question;
        this.answer = answer;
    }

    public int getDataId() {
        return dataId;
    }

    public int getQAId() {
        return qaId;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
