/*
 * Holds one friend for the screens. DatabaseHolder.query fills every field, and saveFriends writes
 * back only the profile fields, so location values reach the table only through saveLocation.
 */
package model;

/**
 * One row of the friend list. id, uid and friendId are the friend's user id under the names the
 * screens read; the friend table fills all three.
 */
public class Friend {
    /**
     * saveFriends stores only id; uid and friendId just copy it when rows are read back.
     */
    public long id, uid, friendId;
    public String mobile;
    public String nickname;
    public String avatar;
    public int state;
    public double latitude;
    public double longitude;
    public String address;
    /** Time of the last known location in millis, 0 when never located. */
    public long updateTime;

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /** The nickname, or the mobile number while no nickname is set. */
    public String getName() {
        // A null or empty nickname falls back to mobile, which itself may be null.
        return nickname == null || nickname.length() == 0 ? mobile : nickname;
    }
}
