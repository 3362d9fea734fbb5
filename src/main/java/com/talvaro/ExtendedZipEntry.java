package com.talvaro;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.NoSuchElementException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;

/**
 * ZipEntry that keeps extra fields as objects keyed by header id, plus unix mode, platform and
 * external attributes. The superclass extra bytes are rebuilt from that map after every change.
 */
public class ExtendedZipEntry extends ZipEntry implements ByteSource, Cloneable {

    public static final int PLATFORM_UNIX = 3;
    public static final int PLATFORM_FAT = 0;
    private static final int SHORT_MASK = 0xffff;
    private static final int SHIFT_BITS = 16;

    private int unixMode = 0;
    private int platform = 0;
    private long externalAttributes = 0;
    private LinkedHashMap extraFields = null;
    /**
     * Null until setName is called. getName then falls back to the superclass name.
     */
    private String name = null;

    /**
     * Creates a new zip entry with the specified name.
     *
     * @param name the name of the entry
     */
    public ExtendedZipEntry(String name) {
        super(name);
    }

    /**
     * Creates a new zip entry with fields taken from the specified zip entry.
     *
     * @param entry A {@code ZipEntry} from which name, compressed size, size,
     * time, CRC, and extra information should be copied.
     * @throws java.util.zip.ZipException ZipException.
     */
    public ExtendedZipEntry(ZipEntry entry) throws ZipException {
        super(entry);
        // Copies the name into this class's own field, which getName and equals read.
        setName(entry.getName());
        byte[] extra = entry.getExtra();
        if (extra != null) {
            // A ZipException from parsing propagates out of this constructor.
            setExtraFields(ExtraFieldUtils.parseExtra(extra));
        } else {
            // initializes extra data to an empty byte array
            updateExtra();
        }
    }

    /**
     * Protected for use in cloning operations.
     */
    protected ExtendedZipEntry() {
        // The superclass needs a non-null name, so an empty one is passed.
        super("");
    }

    /**
     * Construct an entry from a file, taking its size (for regular files)
     * and modification time.
     *
     * @param inputFile the file to build the entry from
     * @param entryName the name to use
     */
    public ExtendedZipEntry(File inputFile, String entryName) {
        this(entryName);
        // Only regular files set a size; directories and missing paths keep it unknown. A missing
        // file's lastModified is 0.
        if (inputFile.isFile()) {
            setSize(inputFile.length());
        }
        setTime(inputFile.lastModified());
    }

    /**
     * Copy constructor.
     *
     * @param entry entry to copy.
     * @throws ZipException on error
     */
    public ExtendedZipEntry(ExtendedZipEntry entry) throws ZipException {
        // Copies the ZipEntry fields and parsed extras first, then the values only this class
        // holds. The source's fields replace any parsed ones.
        this((ZipEntry) entry);
        setUnixMode(entry.getUnixMode());
        setPlatform(entry.getPlatform());
        setExternalAttributes(entry.getExternalAttributes());
        setExtraFields(entry.getExtraFields());
    }

    /**
     * Add a new zip extra field.
     *
     * @param field the extra field to add
     */
    public void addExtraField(ZipExtraField field) {
        // Rebuilds the map so the new field comes first, followed by the earlier fields in their
        // old order minus any with the same id. E.g. [A,B] plus a new B' gives [B',A].
        LinkedHashMap tmpField = extraFields;
        extraFields = new LinkedHashMap();

        extraFields.put(field.getHeaderId(), field);

        if (tmpField != null) {
            tmpField.remove(field.getHeaderId());
            extraFields.putAll(tmpField);
        }

        updateExtra();
    }

    /**
     * Add a new zip extra field.
     *
     * @param field the extra field to add
     */
    public void putExtraField(ZipExtraField field) {
        // A replacement keeps its existing position and a new field goes last, unlike
        // addExtraField.
        if (extraFields == null) {
            extraFields = new LinkedHashMap();
        }
        extraFields.put(field.getHeaderId(), field);
        updateExtra();
    }

    /**
     * Remove an extra field.
     *
     * @param type the type of extra field to remove
     */
    public void removeExtraField(UnsignedShort type) {
        // Throws NoSuchElementException both when there are no fields and when the type is absent.
        if (extraFields == null) {
            throw new NoSuchElementException();
        } else {
            Object removedElement = extraFields.remove(type);
            if (removedElement == null) {
                throw new NoSuchElementException();
            } else {
                updateExtra();
            }
        }
    }


    /**
     * Return extra field.
     *
     * @param type the type of extra field
     * @return the zip extra field; {@code null} when the field does not exists
     */
    public ZipExtraField getExtraField(UnsignedShort type) {
        return extraFields != null ? (ZipExtraField) extraFields.get(type) : null;
    }


    /**
     * Replace all extra fields of this ExtendedZipEntry.
     *
     * @param fields - new extra fields to set
     */
    public void setExtraFields(ZipExtraField[] fields) {
        // A later field with the same header id replaces an earlier one. A null array throws
        // NullPointerException.
        extraFields = new LinkedHashMap();
        for (ZipExtraField field : fields) {
            extraFields.put(field.getHeaderId(), field);
        }
        updateExtra();
    }

    /**
     * Retrieve extra fields.
     *
     * @return a copy of the extra fields.
     */
    public ZipExtraField[] getExtraFields() {
        // The array is new each call, but the field objects in it are shared with this entry.
        return extraFields != null
                ? (ZipExtraField[]) extraFields.values().toArray(
                new ZipExtraField[0]) : new ZipExtraField[0];
    }

    /**
     * Throws an Exception if extra data cannot be parsed into extra fields.
     *
     * @param extra an array of bytes to be parsed into extra fields
     */
    public void parseExtraFields(byte[] extra) {
        // Merged as central-directory data. A ZipException is rethrown unchecked with the same
        // message.
        try {
            mergeExtraFields(ExtraFieldUtils.parseExtra(extra, false), false);
        } catch (ZipException e) {
            throw new RuntimeException(e.getMessage(),
                    e);
        }
    }

    @Override
    public byte[] getExtraBytes() {
        // Never returns null: no extra data gives an empty array.
        byte[] extra = getExtra();
        if (extra == null) {
            return new byte[0];
        }
        return extra;
    }

    /**
     * Merges the given extra fields into the existing ones. Fields not yet
     * present are added; fields already present get the new data.
     *
     * @param fields an array of extra fields
     * @param local  if {@code true} indicates that the local file data of the fields should be set
     *               Otherwise the central directory data is set
     * @throws java.util.zip.ZipException ZipException.
     */
    private void mergeExtraFields(ZipExtraField[] fields, boolean local) throws ZipException {
        // With no map yet, the fields are taken as given. Otherwise an existing field keeps its
        // object and position and only has its local or central data overwritten.
        if (extraFields == null) {
            setExtraFields(fields);
        } else {
            for (int i = 0; i < fields.length; i++) {
                ZipExtraField extraField = getExtraField(fields[i].getHeaderId());
                if (extraField == null) {
                    putExtraField(fields[i]);
                } else {
                    byte[] b;
                    if (local) {
                        b = fields[i].getLocalFileDataData();
                        extraField.setLocalFileDataData(b, 0, b.length);
                    } else {
                        b = fields[i].getCentralDirectoryData();
                        extraField.setCentralDirectoryData(b, 0, b.length);
                    }
                }
            }
            updateExtra();
        }

    }

    /**
     * Update the extra field data with the current extra fields.
     * Must be called whenever the extra fields change.
     */
    protected void updateExtra() {
        // Uses super.setExtra because this class's setExtra parses and merges, which calls back
        // here and would recurse. The stored bytes are always in central-directory form.
        super.setExtra(ExtraFieldUtils.serializeCentral(getExtraFields()));
    }

    /**
     * Set extra data.
     *
     * @param extra an array of bytes to be parsed into extra fields
     * @throws RuntimeException if the bytes cannot be parsed
     */
    @Override
    public void setExtra(byte[] extra) throws RuntimeException {
        // Bytes are merged in as local file data. Fields absent from them stay as they are.
        try {
            mergeExtraFields(ExtraFieldUtils.parseExtra(extra, true), true);
        } catch (ZipException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Serializes the extra fields.
     *
     * @return the serialized extra fields
     */
    public byte[] serializeExtraFields() {
        // Uses serialize, not the serializeCentral form that updateExtra stores.
        return ExtraFieldUtils.serialize(getExtraFields());
    }


    /**
     * Get the name of the entry.
     *
     * @return the entry name
     */
    @Override
    public String getName() {
        return name == null ? super.getName() : name;
    }


    /**
     * Sets the entry name to be the provided {@code String}.
     *
     * @param name the name to use
     */
    protected void setName(String name) {
        this.name = name;
    }

    /**
     * Indicate whether this entry is a directory.
     *
     * @return true if the entry is a directory
     */
    @Override
    public boolean isDirectory() {
        // Directory status depends only on a trailing slash in the name.
        return getName().endsWith("/");
    }


    /**
     * Returns the unix mode.
     *
     * @return the unix mode for this entry
     */
    public int getUnixMode() {
        return unixMode;
    }

    /**
     * Set the unix mode for this entry
     * this does not currently set the extra field.
     *
     * @param mode the unix permissions
     */
    public void setUnixMode(int mode) {
        unixMode = mode;
    }

    /**
     * Returns the platform.
     *
     * @return the platform, 0 is FAT, 3 is UNIX
     */
    public int getPlatform() {
        return platform;
    }

    /**
     * Set the platform (UNIX or FAT).
     *
     * @param platform an {@code int} value - 0 is FAT, 3 is UNIX
     */
    protected void setPlatform(int platform) {
        this.platform = platform;
    }

    /**
     * Retrieves the external file attributes.
     *
     * @return the external file attributes
     */
    public long getExternalAttributes() {
        return externalAttributes;
    }


    /**
     * Sets the external file attributes.
     *
     * @param value an {@code long} value
     */
    public void setExternalAttributes(long value) {
        externalAttributes = value;
    }

    /**
     * Returns a hashcode for this entry.
     *
     * @return a hashcode for this entry
     */
    @Override
    public int hashCode() {
        // The hash depends on the name alone.
        return getName().hashCode();
    }

    /**
     * Returns a cloned copy of this entry.
     *
     * @return a cloned copy of this entry
     */
    @Override
    public Object clone() {
        // super.clone shares the map, so it is copied first. setExtraFields then rebuilds it and
        // refreshes the extra bytes, while the field objects stay shared with the original.
        ExtendedZipEntry e = (ExtendedZipEntry) super.clone();

        e.extraFields = extraFields != null ?
                (LinkedHashMap) extraFields.clone() : null;
        e.setUnixMode(getUnixMode());
        e.setExternalAttributes(getExternalAttributes());
        e.setExtraFields(getExtraFields());
        return e;
    }

    /**
     * Get the permission mask.
     *
     * @return the unix permissions; 0 unless the platform is UNIX
     */
    public int getPermissions() {
        // Permissions sit in the high 16 bits of the external attributes, e.g. 0x81A40000 gives
        // 0x81A4. Any platform other than PLATFORM_UNIX reports 0.
        return platform != 3 ?
                0 :
                (int) ((getExternalAttributes() >> SHIFT_BITS) & SHORT_MASK);
    }

    /**
     * Set the unix permissions (including type).
     *
     * @param mode the unix permissions
     */
    public void setUnixPermissions(int mode) {
        // The mode goes in the high 16 bits. Bit 0 is set when owner write (0200) is clear, and 16
        // is added when the name ends in "/". E.g. a file with mode 0100644 reads back 0x81A4 with
        // bit 0 clear, while 0100444 sets bit 0.
        setExternalAttributes(((((mode & 0200) == 0) ? 1 : 0) | (mode << SHIFT_BITS)
                | (isDirectory() ? 16 : 0)));
        // The platform becomes UNIX so that getPermissions reads the mode back.
        platform = 3;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ExtendedZipEntry that = (ExtendedZipEntry) o;
        // Equality compares only the name, not sizes, times or extras.
        return getName().equals(that.getName());
    }

}
