/*
 * Carries a status code, a Fields object, a message and a license string behind plain accessors.
 * It declares the Android Parcelable interface.
 */
package cn.fenlaria.major.entity;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Suppresses the Android lint check that asks Parcelable classes for a CREATOR field.
 */
@SuppressLint("ParcelCreator")
public class ServiceData implements Parcelable {

  private int status;
  private Fields fields;
  /**
   * The explicit null matches Java's default for an unassigned String.
   */
  private String msg = null;
  private String license;

  public Fields getFields() {
    return fields;
  }

  public String getLicense() {
    return license;
  }

  public String getMsg() {
    return msg;
  }

  public int getStatus() {
    return status;
  }

  public void setFields(Fields fields) {
    this.fields = fields;
  }

  public void setLicense(String license) {
    this.license = license;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {

  }

  @Override
  public String toString() {
    return "ServiceData{" +
        "status=" + status +
        ", fields=" + fields +
        ", msg='" + msg + '\'' +
        ", license='" + license + '\'' +
        '}';
  }
}
