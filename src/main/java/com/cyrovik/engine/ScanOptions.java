/*
 * Holds the two scan settings and carries them between processes as an Android Parcelable.
 * writeToParcel writes the archive flag as one byte and then the temp directory string. The Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package com.cyrovik.engine;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Параметры сканирования.
 *
 */
public class ScanOptions implements android.os.Parcelable {
    /**
     * Сканировать содержимое архивов.
     */
    public boolean shouldScanArchives;

    /**
     * Путь до папки, куда необходимо выполнить распаковку файлов из архивов.
     */
    public String unpackedFilesTempDir;

    public ScanOptions() {
    }

    //region Реализация интерфейса Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The boolean is stored as byte 1 or 0, and the reader treats any nonzero byte as true.
        parcel.writeByte((byte)(shouldScanArchives ? 1 : 0));
        parcel.writeString(unpackedFilesTempDir);
    }

    /**
     * Android rebuilds instances of a Parcelable through this static CREATOR field.
     */
    public static final Parcelable.Creator<ScanOptions> CREATOR = new Creator<ScanOptions>() {
        @Override
        public ScanOptions createFromParcel(Parcel source) {
            return new ScanOptions(source);
        }

        @Override
        public ScanOptions[] newArray(int size) {
            return new ScanOptions[size];
        }
    };

    public ScanOptions(Parcel parcel) {
        // Reads must follow the write order in writeToParcel exactly, or each field would be read
        // from the other's position.
        shouldScanArchives = (parcel.readByte() != 0);
        unpackedFilesTempDir = parcel.readString();
    }

    //endregion
}
