package com.cleanerapp.filesgo.taskmanager.processclear;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A running app found by the memory boost: its package, label and memory in KB.
 */
public class ProcessRunningInfo implements Parcelable {
    public String packageName;
    public String label;
    /** Memory held by the app's processes, in KB (PSS). */
    public long memoryKb;

    public ProcessRunningInfo(String packageName, String label, long memoryKb) {
        this.packageName = packageName;
        this.label = label;
        this.memoryKb = memoryKb;
    }

    protected ProcessRunningInfo(Parcel in) {
        packageName = in.readString();
        label = in.readString();
        memoryKb = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(label);
        dest.writeLong(memoryKb);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProcessRunningInfo> CREATOR = new Creator<ProcessRunningInfo>() {
        @Override
        public ProcessRunningInfo createFromParcel(Parcel in) {
            return new ProcessRunningInfo(in);
        }

        @Override
        public ProcessRunningInfo[] newArray(int size) {
            return new ProcessRunningInfo[size];
        }
    };
}
