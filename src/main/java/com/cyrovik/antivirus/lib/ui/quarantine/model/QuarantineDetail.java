/*
 * Describes one row on the quarantine detail screen: its kind, title and description resources,
 * and display text. createDetails turns one QInfo into four rows in a fixed order: threat, file
 * name, date and full original path.
 */
package com.cyrovik.antivirus.lib.ui.quarantine.model;

import com.cyrovik.antivirus.lib.quarantine.QInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.DateFormatter;
import unnamed.DownloadResources;
import unnamed.IconResources;
import unnamed.StringUtils;

public class QuarantineDetail {

  public enum Type{THREAT, FILE, DATE, PATH}

  public Type type;
  public int titleRes;
  public int descriptionRes;
  public String value;

  public QuarantineDetail(Type type, int titleRes, int descriptionRes, String value) {
    this.type = type;
    this.titleRes = titleRes;
    this.descriptionRes = descriptionRes;
    this.value = value;
  }

  public int getTitleRes() {
    return titleRes;
  }

  public int getDescriptionRes() {
    return descriptionRes;
  }

  public Type getType() {
    return type;
  }

  public String getValue() {
    return value;
  }

  /**
   * info.oldPath and info.date must be non-null; new File with a null path throws
   * NullPointerException, and so does getTime on a null date.
   */
  public static List<QuarantineDetail> createDetails(QInfo info) {
    final List<QuarantineDetail> details = new ArrayList<>();
    details.add(new QuarantineDetail(Type.THREAT, IconResources.TITLE_THREAT,
            DownloadResources.DESCRIPTION_THREAT, StringUtils.formatThreatName(info.virusName,
            info.typeThreat)));
    details.add(new QuarantineDetail(Type.FILE, IconResources.TITLE_FILE,
            DownloadResources.DESCRIPTION_FILE, new File(info.oldPath).getName()));
    details.add((new QuarantineDetail(Type.DATE, IconResources.TITLE_DATE,
            DownloadResources.DESCRIPTION_DATE, DateFormatter.formatDate(info.date.getTime()))));
    details.add(new QuarantineDetail(Type.PATH, IconResources.TITLE_PATH,
            DownloadResources.DESCRIPTION_PATH, info.oldPath));
    return details;
  }


}
