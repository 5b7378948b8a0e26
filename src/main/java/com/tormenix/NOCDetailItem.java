/*
 * A mutable holder for one record of eighteen string fields. The constructor fills every field at
 * once, and paired getters and setters read or replace each field on its own. No value is parsed,
 * validated or converted: dates, times, ids and flags all stay as the exact strings the caller
 * passed, nulls included.
 */
package com.tormenix;

public class NOCDetailItem {
    /**
     * The fields are package-private, so code in com.tormenix can read or write them directly and
     * skip the setters. isActive and markasActive are two separate strings; nothing here keeps
     * them in step.
     */
    String isActive, portfolioId,nocId, nocNo, lastUpdated, lastUpdatedBy, createdBy, createdOn, status, validityTo,
            timeFrom, timeTo, attachment, markasActive, nocDeatilsId, nocType, validityFrom, value;

    /**
     * Every argument is a String, so two arguments passed in swapped order still compile and are
     * stored silently in the wrong fields. The order follows the field list above, and
     * validityFrom comes near the end after nocType, not next to validityTo. Callers must match it
     * position by position.
     */
    public NOCDetailItem(String isActive, String portfolioId, String nocId, String nocNo, String lastUpdated,
                         String lastUpdatedBy, String createdBy, String createdOn, String status,
                         String validityTo, String timeFrom, String timeTo, String attachment,
                         String markasActive, String nocDeatilsId, String nocType, String validityFrom,
                         String value) {
        this.isActive = isActive;
        this.portfolioId = portfolioId;
        this.nocId = nocId;
        this.nocNo = nocNo;
        this.lastUpdated = lastUpdated;
        this.lastUpdatedBy = lastUpdatedBy;
        this.createdBy = createdBy;
        this.createdOn = createdOn;
        this.status = status;
        this.validityTo = validityTo;
        this.timeFrom = timeFrom;
        this.timeTo = timeTo;
        this.attachment = attachment;
        this.markasActive = markasActive;
        this.nocDeatilsId = nocDeatilsId;
        this.nocType = nocType;
        this.validityFrom = validityFrom;
        this.value = value;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getPortfolioId() {
        return portfolioId;
    }

    public void setPortfolioId(String portfolioId) {
        this.portfolioId = portfolioId;
    }

    public String getNocId() {
        return nocId;
    }

    public void setNocId(String nocId) {
        this.nocId = nocId;
    }

    public String getNocNo() {
        return nocNo;
    }

    public void setNocNo(String nocNo) {
        this.nocNo = nocNo;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public String getLastUpdatedBy() {
        return lastUpdatedBy;
    }

    public void setLastUpdatedBy(String lastUpdatedBy) {
        this.lastUpdatedBy = lastUpdatedBy;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The validity end stays an unparsed string. Any comparison with validityFrom or with the
     * current date has to parse it first, and nothing here checks that the range is ordered.
     */
    public String getValidityTo() {
        return validityTo;
    }

    public void setValidityTo(String validityTo) {
        this.validityTo = validityTo;
    }

    /**
     * timeFrom and timeTo are stored apart from the validity dates. Combining a date with a time
     * is left to whoever reads both.
     */
    public String getTimeFrom() {
        return timeFrom;
    }

    public void setTimeFrom(String timeFrom) {
        this.timeFrom = timeFrom;
    }

    public String getTimeTo() {
        return timeTo;
    }

    public void setTimeTo(String timeTo) {
        this.timeTo = timeTo;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    /**
     * This is a separate flag from getIsActive; setting one does not change the other.
     */
    public String getMarkasActive() {
        return markasActive;
    }

    public void setMarkasActive(String markasActive) {
        this.markasActive = markasActive;
    }

    public String getNocDeatilsId() {
        return nocDeatilsId;
    }

    public void setNocDeatilsId(String nocDeatilsId) {
        this.nocDeatilsId = nocDeatilsId;
    }

    public String getNocType() {
        return nocType;
    }

    public void setNocType(String nocType) {
        this.nocType = nocType;
    }

    /**
     * The validity start is paired with getValidityTo by meaning only; the two are declared and
     * passed far apart.
     */
    public String getValidityFrom() {
        return validityFrom;
    }

    public void setValidityFrom(String validityFrom) {
        this.validityFrom = validityFrom;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
