/*
 * Stand-in for the UC (9game) game SDK (cn.gundam.sdk.shell, not on Maven Central): the game's init parameters.
 */
package cn.gundam.sdk.shell.open;

public class ParamInfo {

    private int gameId;
    private boolean enableUserChange;
    private UCOrientation orientation = UCOrientation.PORTRAIT;

    public void setGameId(int id) {
        this.gameId = id;
    }

    public int getGameId() {
        return gameId;
    }

    public void setEnableUserChange(boolean on) {
        this.enableUserChange = on;
    }

    public void setOrientation(UCOrientation o) {
        this.orientation = o;
    }

    @Override
    public String toString() {
        return "ParamInfo{gameId=" + gameId + ", enableUserChange=" + enableUserChange + ", orientation=" + orientation + "}";
    }
}
