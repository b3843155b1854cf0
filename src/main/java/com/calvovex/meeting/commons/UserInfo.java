/*
 * Holds one user's login and account state and keeps the login part as a single line in a profile
 * file under the app's files directory. getInstance(Context) creates the shared instance and sets
 * the profile path through init. On that first call it also loads the file with retrieveUserInfo,
 * and until then the path is only a bare file name. encodeUserInfo and decodeUserInfo turn ten
 * fields into one backspace-delimited line and back. writeUserInfo writes that line and also hands
 * the object to UserInfoManager. Login preferences are bit flags in loginway, and the quit prompt
 * is a two-value code in quitHint.
 */
package com.calvovex.meeting.commons;

import android.content.Context;

import com.calvovex.secondarynum.activity.userinfo.controller.UserInfoManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 用户信息
 */

public class UserInfo implements Cloneable {

    /**
     * Binding status codes kept as strings in bindNumberStatus; isPause matches BIND_PAUSE and
     * isCallinBan matches BIND_FORBIDDEN_IN.
     */
    public static final String BIND_OK = "0";
    public static final String BIND_PAUSE = "1";
    public static final String BIND_FORBIDDEN_IN = "2";
    public static final String NOT_BIND = "3";
    public static final String LESS_THAN_MIN = "4";
    public static final String OK = "6";    // 可用状态

    public static final String USER_TYPE_NORMAL = "0";
    public static final String USER_TYPE_VIP = "1";
    public static final String USER_TYPE_SP = "2";
    private static final String TAG = "UserInfo";

    /**
     * Bit flags for loginway: bit 1 means save the password and bit 2 means auto login, so 0 means
     * neither and 3 means both.
     */
    private static final int NOT_SET = 0;
    private static final int SAVE_PASSWORD = 1;
    private static final int AUTO_LOGIN = 2;
    /**
     * Codes for quitHint; isQuitHint is true only for QUIT_HINT_ON, so any other number read from
     * the profile, such as 0, counts as off.
     */
    private static final int QUIT_HINT_ON = 1;
    private static final int QUIT_HINT_OFF = 2;
    /**
     * Field separator for the profile line is the backspace control character, which String.split
     * also matches literally when it is used as the pattern.
     */
    private static final String DELIM = "\b";
    /**
     * init replaces this name with the full path under the files directory; until then File
     * resolves it against the process working directory.
     */
    private static String PROFILE = "me.profile";
    /**
     * Stays null until init runs; getInstance(Context) treats null as the sign that the profile
     * has not been set up and loaded yet.
     */
    private static File PROFILE_DIR;
    private static Integer lock = 1;
    private static UserInfo user = null;

    // login info
    private String imsi = " ";
    private String imei = " ";
    private String mac = " ";
    private String password = " ";
    private String username = " ";
    private String phoneno = " ";

    private String email = "";

    /**
     * 绑定的手机号
     */
    private String bindNumber = "";
    /**
     * A fresh object counts as not bound and as usable until a caller sets these statuses.
     */
    private String bindNumberStatus = NOT_BIND;
    private String userStatus = OK;
    private String userType = "";       // 用户类型
    private String nextRechargeTime = "";
    private String balance = " ";
    private String talkTimeRemain = " ";
    private String channelId = "";
    private String version = "1.1.3";
    private String buildTime = "2012-08-24";
    private String clientType = "android";
    private boolean blackEnable = false;
    private int blackBlockNumber = 0;
    private boolean blockEnable = false;
    private int blockNumber = 0;
    // application
    private int quitHint = QUIT_HINT_ON;
    /**
     * Starts at NOT_SET, so a fresh object has neither save-password nor auto-login on.
     */
    private int loginway = NOT_SET;
    private boolean useCustomDialer = true;

    public UserInfo() {

    }

    /**
     * Fills the fields from a line made by encodeUserInfo; a line with fewer than eight fields
     * leaves every field at its default.
     */
    public UserInfo(String originInfo) {
        decodeUserInfo(originInfo);
    }

    /**
     * Sets only the login fields given; loginway stays NOT_SET and the rest keep their defaults.
     */
    public UserInfo(String imsi, String imei, String password, String username, String phoneNo, int quitHint) {
        this.imei = imei;
        this.imsi = imsi;
        this.password = password;
        this.username = username;
        this.phoneno = phoneNo;
        this.quitHint = quitHint;
    }

    /**
     * Creates the shared instance on first call but neither sets the profile path nor reads the
     * file; getInstance(Context) does both.
     */
    public static UserInfo getInstance() {
        if (user == null) {
            user = new UserInfo();
        }
        return user;
    }

    /** 首次调用时从资料文件读入 */
    public static UserInfo getInstance(Context con) {
        // init prefixes PROFILE with the directory each time it runs, so this guard keeps the path
        // from being prefixed twice, and the profile is loaded on that same first pass.
        if (PROFILE_DIR == null) {
            getInstance().init(con);
            user.retrieveUserInfo();
        }
        return getInstance();
    }

    public void init(Context con) {
        // The new path is the directory, a slash and the old value of PROFILE, so a second call
        // would prefix an already full path again.
        PROFILE_DIR = con.getFilesDir();
        PROFILE = PROFILE_DIR + "/" + PROFILE;

    }

    /**
     * Does the same check as isProfiled but as a static method; it ignores con and uses whatever
     * PROFILE holds at that moment.
     */
    public static boolean existProfile(Context con) {
        File profile = new File(PROFILE);
        boolean exist = profile.exists();
        return exist;
    }

    /**
     * Splits on DELIM and, given at least eight fields, assigns them in the order encodeUserInfo
     * writes them; fields nine and ten are optional. Because split drops trailing empty strings, a
     * line whose userType and channelId are both empty yields only eight fields, while an empty
     * userType followed by a channel id keeps its empty slot at index 8. A non-numeric first or
     * seventh field makes Integer.parseInt throw NumberFormatException to the caller.
     */
    public void decodeUserInfo(String originalInfo) {
        String infos[] = originalInfo.split(DELIM);

        if (infos.length >= 8) {
            this.loginway = Integer.parseInt(infos[0]);
            this.imsi = infos[1];
            this.imei = infos[2];
            this.password = infos[3];
            this.username = infos[4];
            this.phoneno = infos[5];
            this.quitHint = Integer.parseInt(infos[6]);
            this.version = infos[7];
            if (infos.length > 8) {
                this.userType = infos[8];
            }
            if (infos.length > 9) {
                this.channelId = infos[9];
            }
        }
    }

    /**
     * Writes ten fields, each followed by DELIM, so the line ends with a separator. For example,
     * loginway 3 and quitHint 1 put "3" first and "1" seventh. The logged copy masks the password
     * with asterisks, while the returned line carries it as held in the field.
     */
    public String encodeUserInfo() {
        String userName = this.username;
        String pwd = this.password;
        String phoneNo = this.phoneno;

        BaseHelper.log("PreferenceUtil", new StringBuilder(String.valueOf(loginway)).append(DELIM).append(imsi)
                .append(DELIM).append(imei).append(DELIM).append("******")
                .append(DELIM).append(userName).append(DELIM).append(phoneNo)
                .append(DELIM).append(quitHint).append(DELIM).append(version).append(DELIM).append(userType)
                .append(DELIM).append(channelId)
                .append(DELIM).toString());

        return new StringBuilder(String.valueOf(loginway)).append(DELIM).append(imsi)
                .append(DELIM).append(imei).append(DELIM).append(pwd)
                .append(DELIM).append(userName).append(DELIM).append(phoneNo)
                .append(DELIM).append(quitHint).append(DELIM).append(version).append(DELIM).append(userType)
                .append(DELIM).append(channelId)
                .append(DELIM).toString();

    }

    /**
     * 从数据文件中解析
     */
    public void retrieveUserInfo() {
        BaseHelper.log(TAG, "user profile==" + PROFILE);
        // With no profile file, the fields keep their current values.
        if (isProfiled()) {
            BaseHelper.log(TAG, "password file exists");
            BufferedReader input;
            try {
                input = new BufferedReader(new FileReader(
                        PROFILE));

                // Only the first line is decoded; an empty file gives null and changes nothing,
                // and read errors are printed rather than thrown.
                String line = input.readLine();

                if (line != null) {
                    decodeUserInfo(line);
                    BaseHelper.log(TAG, "phoneNo: " + phoneno);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            BaseHelper.log(TAG, "password file not exists");
        }
    }


    public void writeUserInfo(Context context) {

        /********************************************** 个人信息明文存储 **********************************************/

        UserInfoManager userInfoManager = new UserInfoManager();
        // The object goes to UserInfoManager.saveUserInfoToProperty before, and apart from, the
        // profile file write below.
        userInfoManager.saveUserInfoToProperty(this, context);


        // When the file cannot be created, nothing is written to it; otherwise FileWriter
        // truncates the file and the single encoded line replaces its old content.
        if (ensureFileExist()) {
            BufferedWriter out = null;
            try {
                out = new BufferedWriter(new FileWriter(
                        new File(PROFILE)));
                out.write(encodeUserInfo());
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    // Any failure from close is caught by the general catch and printed, including
                    // out still being null when the FileWriter could not be opened.
                    out.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }

    }

    /**
     * Returns true when the file already exists or was just created; returns false when
     * createNewFile reports false or throws.
     */
    public boolean ensureFileExist() {
        File profile = new File(PROFILE);
        boolean result = true;
        if (!profile.exists()) {

            try {
                result = profile.createNewFile();
            } catch (IOException e) {
                result = false;
                e.printStackTrace();
            }
        }

        return result;
    }

    public boolean isProfiled() {
        File profile = new File(PROFILE);
        return profile.exists();
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }


    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhoneno() {
        return phoneno;
    }

    public void setPhoneno(String phoneNo) {
        // When StringUtils.isEmpty accepts the input, the call only logs and keeps the previous
        // number.
        if (StringUtils.isEmpty(phoneNo)) {
            BaseHelper.log(TAG, "Set  phoneNo to null ");
            return;
        }
        this.phoneno = phoneNo;
    }

    public int getLoginway() {
        return loginway;
    }

    public void setLoginway(int loginway) {
        this.loginway = loginway;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBindNumber() {
        return bindNumber;
    }

    public void setBindNumber(String bindNumber) {
        this.bindNumber = bindNumber;
    }

    public String getBindNumberStatus() {
        return bindNumberStatus;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setBindNumberStatus(String bindNumberStatus) {
        this.bindNumberStatus = bindNumberStatus;
    }

    public boolean isAutoLogin() {
        // True whenever bit 2 is set, for example loginway 2 or 3.
        return (this.loginway & AUTO_LOGIN) == AUTO_LOGIN;
    }

    public boolean isSavePassword() {
        return (this.loginway & SAVE_PASSWORD) == SAVE_PASSWORD;
    }

    public void setAutoLogin(boolean autoLogin) {
        // Turning auto login on sets loginway to 3, which marks the password as saved too. Turning
        // it off clears only bit 2, so 3 becomes 1.
        this.loginway = autoLogin ? SAVE_PASSWORD | AUTO_LOGIN : this.loginway
                & ~AUTO_LOGIN;
    }

    /**
     * Sets bit 1 without touching bit 2, so 2 becomes 3.
     */
    public void setSavePassword() {
        this.loginway |= SAVE_PASSWORD;
    }

    public boolean isQuitHint() {
        return this.quitHint == QUIT_HINT_ON;
    }

    public void clearQuitHint() {
        this.quitHint = QUIT_HINT_OFF;
    }

    public void setQuitHint(boolean onStatus) {
        this.quitHint = onStatus ? QUIT_HINT_ON : QUIT_HINT_OFF;
    }

    /**
     * Resets loginway to NOT_SET, so unlike setAutoLogin(false) it also clears the save-password
     * bit; clearLoginWay does the same.
     */
    public void clearAutoLogin() {
        this.loginway = NOT_SET;
    }

    public void clearLoginWay() {
        this.loginway = NOT_SET;
    }

    @Override
    public UserInfo clone() throws CloneNotSupportedException {
        return (UserInfo) super.clone();
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public boolean isPause() {
        // Both checks read only bindNumberStatus; any other status, including the default
        // NOT_BIND, makes them false.
        return this.bindNumberStatus.equals(BIND_PAUSE);
    }

    public boolean isCallinBan() {
        return this.bindNumberStatus.equals(BIND_FORBIDDEN_IN);
    }

    public String getTalkTimeRemain() {
        return talkTimeRemain;
    }

    public void setTalkTimeRemain(String talkTimeRemain) {
        this.talkTimeRemain = talkTimeRemain;
    }

    @Override
    public String toString() {
        return new StringBuilder(String.valueOf(phoneno)).append(", ").append(password)
                .append(", ").append(bindNumber).append(", ")
                .append(bindNumberStatus).append(", ").append(balance)
                .append(",").append(clientType)
                .append(",").append(version)
                .toString();
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public boolean isUseCustomDialer() {
        return useCustomDialer;
    }

    public void setUseCustomDialer(boolean useCustomDialer) {
        this.useCustomDialer = useCustomDialer;
    }

    public String getBuildTime() {
        return buildTime;
    }

    public void setBuildTime(String buildTime) {
        this.buildTime = buildTime;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public boolean getBlackEnable() {
        return blackEnable;
    }

    public void setBlackEnable(boolean blackEnable) {
        this.blackEnable = blackEnable;
    }

    public int getBlackBlockNumber() {
        return blackBlockNumber;
    }

    public void setBlackBlockNumber(int blackBlockNumber) {
        this.blackBlockNumber = blackBlockNumber;
    }

    public boolean getBlockEnable() {
        return blockEnable;
    }

    public void setBlockEnable(boolean blockEnable) {
        this.blockEnable = blockEnable;
    }

    public int getBlockNumber() {
        return blockNumber;
    }

    public void setBlockNumber(int blockNumber) {
        this.blockNumber = blockNumber;
    }

    public String getNextRechargeTime() {
        return nextRechargeTime;
    }

    public void setNextRechargeTime(String nextRechargeTime) {
        this.nextRechargeTime = nextRechargeTime;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

}
