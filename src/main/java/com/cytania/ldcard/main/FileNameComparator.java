package com.cytania.ldcard.main;

import java.util.Comparator;
import java.util.List;

public class FileNameComparator implements Comparator {

    private boolean isAsc;

    public FileNameComparator(boolean isAsc) {
        this.isAsc = isAsc;
    }

    /**
     * Nulls sort first; files of different types sort in reverse type order whatever isAsc says;
     * the same type compares entries pairwise, then by entry count.
     */
    @Override
    public int compare(Object o1, Object o2) {
        if (o1 == null && o2 == null) {
            return 0;
        }
        if (o1 == null) {
            return -1;
        }
        if (o2 == null) {
            return 1;
        }
        int result = 0;
        //正序
        int order = 1;
        if (!isAsc) {
            order = -1;
        }

        try {
            FileItem fileItem1 = (FileItem) o1;
            FileItem fileItem2 = (FileItem) o2;
            if (fileItem2 == null) {
                return 0;
            }

            //类型不同时按类型排序，不受正序倒序影响
            if (!fileItem1.getType().equalsIgnoreCase(fileItem2.getType())) {
                // Type order ignores isAsc, so, for example, folders stay grouped apart from files
                // in both directions.
                return fileItem1.getType().compareTo(fileItem2.getType()) * -1;
            } else {
                List<FileNameEntry> entries2 = fileItem2.getEntries();

                int index = 0;
                do {
                    if (index >= Math.min(fileItem1.getEntries().size(), entries2.size())) {
                        break;
                    }
                    result = fileItem1.getEntries().get(index).compareTo(entries2.get(index));
                    if (result != 0) {
                        break;
                    } else {
                        index++;
                    }
                } while (true);

                if (result == 0) {
                    // When all shared entries are equal, the one with fewer entries sorts first,
                    // so "ep" comes before "ep1".
                    result = fileItem1.getEntries().size() - entries2.size();
                }
            }
            // Equal items give 0, and so does any exception during comparison, such as null
            // entries or a null type.
            return order * Integer.signum(result);
        } catch (Exception ex) {
            return 0;
        }
    }
}
