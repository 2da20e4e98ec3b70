package com.cytania.ldcard.main;

import com.cytania.ldcard.net.StringUtils;
import com.github.houbb.opencc4j.core.impl.ZhConvertBootstrap;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于对文件名排序
 */
public class FileNameEntry implements Comparable<FileNameEntry> {

    private String text;
    private long number;

    public FileNameEntry(String text, long number) {
        this.setText(text);
        this.setNumber(number);
    }

    /**
     * 创建排序条目列表
     */

    public static List<FileNameEntry> createFileNameEntries(String text) {

        List<FileNameEntry> fileNameEntries = null;

        // Each whitespace run becomes " ZZ ", so word breaks survive as a text entry "ZZ" after
        // the spaces are dropped below.
        text = text.replaceAll("\\s{1,}", " ZZ ");

        // Text is converted to simplified characters before Chinese numerals become digits, so
        // traditional and simplified names split the same way; a null result makes the method
        // return null.
        String arabicNumberStr = StringUtils.toArabNumberStr(ZhConvertBootstrap.newInstance().toSimple(text));

        if (arabicNumberStr != null) {
            StringBuilder stringBuilderText = new StringBuilder();
            StringBuilder stringBuilderNumber = new StringBuilder();

            fileNameEntries = new ArrayList<FileNameEntry>();

            char[] chars = arabicNumberStr.toCharArray();
            for (char aChar : chars) {
                // Spaces end nothing on their own; "a b" yields text "aZZb" as one entry.
                if (Character.isSpaceChar(aChar)) {
                    continue;
                }

                // A change between digits and non-digits closes the current run; for example,
                // "ep12b" gives entries "ep"(-1), "12"(12) and "b"(-1).
                if (Character.isDigit(aChar)) {
                    if (stringBuilderText.length() != 0) {
                        String run = stringBuilderText.toString();
                        stringBuilderText.delete(0, stringBuilderText.length());
                        fileNameEntries.add(new FileNameEntry(run, -1));
                    }
                    stringBuilderNumber.append(aChar);
                } else {
                    if (stringBuilderNumber.length() != 0) {
                        String run = stringBuilderNumber.toString();
                        stringBuilderNumber.delete(0, stringBuilderNumber.length());
                        // A digit run that fails to parse, such as one too long for a long, gets
                        // -1 and so compares as text.
                        long number = StringUtils.strToLong(run, -1);
                        fileNameEntries.add(new FileNameEntry(run, number));
                    }
                    stringBuilderText.append(aChar);
                }
            }

            // Only one builder can be non-empty here, so the order of these two flushes does not
            // matter.
            if (stringBuilderText.length() != 0) {
                String run = stringBuilderText.toString();
                stringBuilderText.delete(0, stringBuilderText.length());
                fileNameEntries.add(new FileNameEntry(run, -1));
            }

            if (stringBuilderNumber.length() != 0) {
                String run = stringBuilderNumber.toString();
                stringBuilderNumber.delete(0, stringBuilderNumber.length());
                long number = StringUtils.strToLong(run, -1);
                fileNameEntries.add(new FileNameEntry(run, number));
            }

        }
        return fileNameEntries;
    }

    public String getText() {
        return text;
    }

    private void setText(String text) {
        if (text == null) {
            throw new IllegalArgumentException("the text is null");
        }
        this.text = text;
    }

    public long getNumber() {
        return number;
    }

    private void setNumber(long number) {
        this.number = number;
    }

    @Override
    public String toString() {
        return String.format("text=%s,number=%d", this.text, this.number);
    }

    /**
     * 比较逻辑:
     * 1从左到右，对每个条目逐个比较
     * 2, 有数字和文本地话，有数字的排前面；优先比较有数字的
     * 3，都是数字的话，比较数字大小
     *
     * @return 正数表示o小 0表示相同 负数表示o大
     */
    @Override
    public int compareTo(FileNameEntry o) {
        int result = 0;
        // A null argument compares as equal rather than throwing.
        if (o == null) {
            return result;
        }
        final String o_text = o.getText();
        final long o_number = o.getNumber();

        // A negative number marks a text entry; number entries sort before text entries, and two
        // text entries compare by String.compareTo, which is case-sensitive.
        if (this.number < 0) {
            //this.number 没有数字
            if (o_number < 0) {
                //o.number 没有数字
                result = this.text.compareTo(o_text);
            } else {
                result = 1;
            }
        } else {
            //this.number 有数字
            if (o_number < 0) {
                //o.number 没有数字
                result = -1;
            } else {
                result = Long.compare(this.number, o_number);
            }
        }

        return result;
    }
}
