/*
 * Rebuilds FundInfoListBean objects from a Parcel, reading the fields directly in the order
 * writeToParcel wrote them.
 */
package com.elveza.android.fund.busi.util.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class FundInfoListBeanCreator implements Parcelable.Creator
{
  @Override
  public Object createFromParcel(Parcel parcel) {
    return readFromParcel(parcel);
  }

  @Override
  public Object[] newArray(int size)
  {
    return newBeanArray(size);
  }

  /**
   * timeNum is read as stored rather than recomputed through setInfoShowTime, so no parsing
   * happens here, and any int other than 1 yields an unread item.
   */
  public FundInfoListBean readFromParcel(Parcel p)
  {
    FundInfoListBean bean = new FundInfoListBean();
    bean.infoId = p.readString();
    bean.infoCode = p.readString();
    bean.infoTitle = p.readString();
    bean.infoSimTitle = p.readString();
    bean.infoShowTime = p.readString();
    bean.infoAuthor = p.readString();
    bean.infoSource = p.readString();
    bean.infoCommentId = p.readString();
    bean.timeNum = p.readLong();
    bean.read = (p.readInt() == 1);

    return bean;
  }
  public FundInfoListBean[] newBeanArray(int size) {
    return new FundInfoListBean[size];
  }
}
