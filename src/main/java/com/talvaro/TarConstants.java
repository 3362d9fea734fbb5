package com.talvaro;

public interface TarConstants {
    byte TYPE_CHR = 51;
    byte TYPE_BLK = 52;
    byte TYPE_DIR = 53;
    byte TYPE_FIFO = 54;
    byte TYPE_CONTIG = 55;
    String MAGIC_USTAR = "ustar\u0000";
    String VERSION_POSIX = "00";
    String MAGIC_GNU = "ustar ";
    String VERSION_GNU = " \u0000";
    String VERSION_OLD = "0\u0000";
    String GNU_LONG_LINK_NAME = "././@LongLink";
    byte TYPE_GNU_LONGNAME = 76;
    int NAME_LEN = 100;
    int MODE_LEN = 8;
    int UID_LEN = 8;
    int GID_LEN = 8;
    int CHKSUM_LEN = 8;
    int SIZE_LEN = 12;
    long MAX_OCTAL_SIZE = 8589934591L;
    int MAGIC_OFFSET = 257;
    int MAGIC_LEN = 6;
    int VERSION_OFFSET = 263;
    int VERSION_LEN = 2;
    int MTIME_LEN = 12;
    int UNAME_LEN = 32;
    int GNAME_LEN = 32;
    int DEVNUM_LEN = 8;
    int PREFIX_LEN = 155;
    byte TYPE_OLD_NORMAL = 0;
    byte TYPE_NORMAL = 48;
    byte TYPE_LINK = 49;
    byte TYPE_SYMLINK = 50;
}
