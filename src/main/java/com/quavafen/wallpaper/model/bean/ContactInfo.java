package com.quavafen.wallpaper.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One phone row of a contact, with the call theme set for its number (templateFlag 1) and the
 * letter the contact list is grouped under.
 */
public class ContactInfo implements Parcelable {
    private String contactId;
    private String name;
    private String phoneNumber;
    private String templateName;
    private int templateFlag;
    private String firstLetter;
    private String ringtone;
    private boolean selected;

    public ContactInfo() {
    }

    protected ContactInfo(Parcel in) {
        contactId = in.readString();
        name = in.readString();
        phoneNumber = in.readString();
        templateName = in.readString();
        templateFlag = in.readInt();
        firstLetter = in.readString();
        ringtone = in.readString();
        selected = in.readByte() != 0;
    }

    public static final Creator<ContactInfo> CREATOR = new Creator<ContactInfo>() {
        @Override
        public ContactInfo createFromParcel(Parcel in) {
            return new ContactInfo(in);
        }

        @Override
        public ContactInfo[] newArray(int size) {
            return new ContactInfo[size];
        }
    };

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public int getTemplateFlag() {
        return templateFlag;
    }

    public void setTemplateFlag(int templateFlag) {
        this.templateFlag = templateFlag;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getRingtone() {
        return ringtone;
    }

    public void setRingtone(String ringtone) {
        this.ringtone = ringtone;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contactId);
        dest.writeString(name);
        dest.writeString(phoneNumber);
        dest.writeString(templateName);
        dest.writeInt(templateFlag);
        dest.writeString(firstLetter);
        dest.writeString(ringtone);
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
