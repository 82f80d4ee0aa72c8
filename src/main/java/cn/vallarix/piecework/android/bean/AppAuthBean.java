/*
 * Carries the splash settings that MainActivity uses: loadingImgUrl is loaded into the splash
 * background, and loadingSecond sets how long the splash stays.
 */
package cn.vallarix.piecework.android.bean;

public class AppAuthBean {
    public String resultCode;
    /**
     * Read by MainActivity as whole seconds; text that does not parse as a long falls back to 3000
     * ms.
     */
    public String loadingSecond;
    public String loadingImgUrl;
    public String backgroud;

    public String getBackgroud() {
        return backgroud;
    }

    public void setBackgroud(String backgroud) {
        this.backgroud = backgroud;
    }

    public String getLoadingImgUrl() {
        return loadingImgUrl;
    }

    public void setLoadingImgUrl(String loadingImgUrl) {
        this.loadingImgUrl = loadingImgUrl;
    }

    public String getLoadingSecond() {
        return loadingSecond;
    }

    public void setLoadingSecond(String loadingSecond) {
        this.loadingSecond = loadingSecond;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
