/*
 * Declares no fields or methods, so an instance carries no data.
 */
package cn.vallarix.piecework.android.bean;

public class VersionCheckBean {
}
