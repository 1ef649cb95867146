/*
 * Holds the logged-in user's account and profile and passes them through a Parcel, with the extra
 * profile fields nested in ExtraProfileBean. writeToParcel and the Parcel constructor walk the
 * same ten fields in the same order. setToken is the only setter, so the token is the one value
 * the client can change after parsing.
 */
package net.prilafen.prilafen.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户信息. gender "not_sure" means not set.
 */
public class User implements Parcelable {

    /**
     * The id is a String here, unlike the int ids of other classes in this package.
     */
    private String id;
    /**
     * Written to the Parcel like the other fields, so it travels with every parceled User.
     */
    private String token;
    private String nickname;
    private String avatar_url;
    private String mobile;
    private int created_days;
    private String gender;
    private String birthday;
    private boolean is_agreed;
    private ExtraProfileBean extra_profile;

    public User() {
    }

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getMobile() {
        return mobile;
    }

    public int getCreated_days() {
        return created_days;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public boolean isIs_agreed() {
        return is_agreed;
    }

    public ExtraProfileBean getExtra_profile() {
        return extra_profile;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.token);
        dest.writeString(this.nickname);
        dest.writeString(this.avatar_url);
        dest.writeString(this.mobile);
        dest.writeInt(this.created_days);
        dest.writeString(this.gender);
        dest.writeString(this.birthday);
        dest.writeByte(this.is_agreed ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.extra_profile, flags);
    }

    /**
     * Reads in the writing order: id, token, nickname, avatar_url, mobile, created_days, gender,
     * birthday, is_agreed, extra_profile. Inserting a field in only one of the two methods shifts
     * every later read.
     */
    protected User(Parcel in) {
        this.id = in.readString();
        this.token = in.readString();
        this.nickname = in.readString();
        this.avatar_url = in.readString();
        this.mobile = in.readString();
        this.created_days = in.readInt();
        this.gender = in.readString();
        this.birthday = in.readString();
        this.is_agreed = in.readByte() != 0;
        this.extra_profile = in.readParcelable(ExtraProfileBean.class.getClassLoader());
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /**
     * Holds education, industry and job, parceled in that order by writeToParcel and read back in
     * the same order.
     */
    public static class ExtraProfileBean implements Parcelable {

        private String education;
        private String industry;
        private String job;

        public ExtraProfileBean() {
        }

        public String getEducation() {
            return education;
        }

        public String getIndustry() {
            return industry;
        }

        public String getJob() {
            return job;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.education);
            dest.writeString(this.industry);
            dest.writeString(this.job);
        }

        protected ExtraProfileBean(Parcel in) {
            this.education = in.readString();
            this.industry = in.readString();
            this.job = in.readString();
        }

        public static final Creator<ExtraProfileBean> CREATOR = new Creator<ExtraProfileBean>() {
            @Override
            public ExtraProfileBean createFromParcel(Parcel source) {
                return new ExtraProfileBean(source);
            }

            @Override
            public ExtraProfileBean[] newArray(int size) {
                return new ExtraProfileBean[size];
            }
        };
    }
}
