/*
 * Describes a byte range of one URL's download, from startIndex to endIndex, keyed by url and
 * fragmentId, and stored in the fragment table. The string constants repeat the field names,
 * because BaseDao uses field names as column names. toString shows the fields only when
 * FeatureFlags.ENABLED is set.
 */
package com.tencent.tmf.downloader.impl.db.bean;

import com.tencent.tmf.downloader.impl.db.annotation.Entity;

import app.config2.FeatureFlags;
import app.log3.TextBuilders;

@Entity(tableName = "fragment")
public class Fragment {

    /**
     * Each constant has to match its field name exactly, or a query using it will name a column
     * that does not exist.
     */
    public static final String ID_COLUMN = "fragmentId";
    public static final String URL_COLUMN = "url";
    public static final String START_INDEX_COLUMN = "startIndex";
    public static final String END_INDEX_COLUMN = "endIndex";

    public String url;
    public int fragmentId ;
    public long startIndex;
    public long endIndex;

    public Fragment(){

    }

    public Fragment(String url, int fragmentId, long startIndex, long endIndex) {
        this.url = url;
        this.fragmentId = fragmentId;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    @Override
    public String toString() {
        // With the flag off, toString falls back to Object.toString.
        if(FeatureFlags.ENABLED){
            StringBuilder builder = TextBuilders.newBuilder("Fragment{  url='");
            TextBuilders.appendWithSeparator(builder, url, '\'', ", fragmentId=");
            return builder.append(fragmentId).append(", startIndex=")
                    .append(startIndex).append(", endIndex=").append(endIndex)
                    .append('}').toString();
        }
        return super.toString();
    }
}
