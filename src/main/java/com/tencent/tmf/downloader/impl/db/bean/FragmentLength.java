/*
 * Plain row holding a url, a fragment id and a current length, stored in the fragmentlength table.
 */
package com.tencent.tmf.downloader.impl.db.bean;

import com.tencent.tmf.downloader.impl.db.annotation.Entity;

@Entity(tableName = "fragmentlength")
public class FragmentLength {
    public String url;
    public int fragmentId ;
    public long currentlength;
}
