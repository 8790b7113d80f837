package com.evnetix.gywo.util;

/**
 * 文件大小换算: BTrim.convert(bytes) gives the size in the largest unit that keeps it at 1 or
 * more, with trailing zeros trimmed (e.g. 1536 -> "1.5KB").
 */
public enum SizeConverter {
    BTrim {
        @Override
        public String convert(long size) {
            String[] units = {"B", "KB", "MB", "GB", "TB"};
            double value = size;
            int unit = 0;
            while (value >= 1024 && unit < units.length - 1) {
                value = value / 1024;
                unit++;
            }
            String text = String.format("%.2f", value);
            // 去掉末尾的 0 和小数点
            text = text.replaceAll("0+$", "").replaceAll("\\.$", "");
            return text + units[unit];
        }
    };

    public abstract String convert(long size);
}
