/*
 * Carries one question from where it is parsed to where a row reads it. Values go in through
 * setters and out through the getters, with no checks or conversion in between.
 */
package com.brarevo.cprogramming.Adapter;

/**
 * One Stack Overflow question as RecyclerViewAdapter shows it. Counts and ids are kept as the
 * text the API gave; the publish date is in seconds since the epoch.
 */
public class StackAdapter {
    /**
     * Holds the same array the caller passed in, so later changes by that caller show here too.
     */
    String[] category;
    String userID, userProfileImage, userName, userLink;
    /**
     * Text as received, so any arithmetic or numeric sort needs parsing first.
     */
    String viewCount, answerCount;
    /**
     * Boxed, so it stays null when never set and getPublishDate then returns null; unboxing that
     * into a long would throw.
     */
    Long publishDate;
    String questionID, questionLink, titleQuestion;

    public String[] getCategory() {
        return category;
    }

    public void setCategory(String[] category) {
        this.category = category;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserProfileImage(String userProfileImage) {
        this.userProfileImage = userProfileImage;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserLink(String userLink) {
        this.userLink = userLink;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public void setAnswerCount(String answerCount) {
        this.answerCount = answerCount;
    }

    public Long getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(Long publishDate) {
        this.publishDate = publishDate;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    public String getQuestionLink() {
        return questionLink;
    }

    public void setQuestionLink(String questionLink) {
        this.questionLink = questionLink;
    }

    public String getTitleQuestion() {
        return titleQuestion;
    }

    public void setTitleQuestion(String titleQuestion) {
        this.titleQuestion = titleQuestion;
    }
}
