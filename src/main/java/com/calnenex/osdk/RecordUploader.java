/*
 * Keeps the stored ECG records in the database in step with their files under rootDir. A
 * STATUS_UPLOADING record has its data file rewritten with its duration and index, then its header
 * read back, which makes it STATUS_UPLOADED. A STATUS_UPLOADED record whose status is below 41
 * then gets a report built, and a failed report sets status 42. Records with status 41 or more
 * have their data and report files deleted, and their database row is removed only when both
 * deletes succeed. The constructor loads all records and starts the upload thread when a default
 * user openId exists.
 */
package com.calnenex.osdk;

import com.dallatec.file.DataFile;
import com.dallatec.file.EcgFileHeader;
import com.dallatec.file.EcgFileReader;
import com.dallatec.file.error.EcgDataException;
import com.dallatec.file.error.EcgFormatException;
import com.dallatec.file.error.MissingFileException;
import com.calnenex.data.DateUtil;
import com.calnenex.data.EcgRecord;
import com.calnenex.data.RecordDatabase;
import com.calnenex.data.UserConfig;
import com.calnenex.analysis.ReportBuilder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

public final class RecordUploader {
    /**
     * The uploadState values compared in this class are 11, 12 and 22; the separate status field
     * treats 41 and above as invalid, and 42 is set when a report fails.
     */
    public static final int STATUS_PENDING = 10;
    public static final int STATUS_UPLOADING = 11;
    public static final int STATUS_UPLOADED = 12;
    public static final int STATUS_FAILED = 21;
    public static final int STATUS_ARCHIVED = 22;

    /**
     * Set by startUpload before the thread starts and cleared by stopUpload; while it is set,
     * startUpload does not start another thread.
     */
    AtomicBoolean uploading = new AtomicBoolean(false);
    String rootDir;
    /**
     * Filled once in the constructor from database.getAll and never refilled in this class; every
     * processing loop here walks this list.
     */
    ArrayList records;
    RecordDatabase database = null;
    private UserConfig config;
    Thread uploadThread;
    /**
     * Created once, so every upload thread started by startUpload runs this same instance.
     */
    Runnable uploadTask = new UploadTask(this);

    public RecordUploader(String rootDir, RecordDatabase database,
            UserConfig config) {
        this.database = database;
        this.rootDir = rootDir;
        this.config = config;

        // 需要获取下默认用户,后续使用
        String openId = config.getUser().openId;

        // Records are loaded before the openId check, so the list is filled even when no upload
        // starts.
        this.records = database.getAll();

        // 如果默认用户存在,则执行上传任务
        if (openId == null || openId.equals(""))
            return;
        startUpload();
    }

    /**
     * Does a full pass over the given uploader. It converts uploading records and builds reports
     * for valid uploaded ones, then deletes the files and rows of records with status 41 or more.
     * A record set to 42 by a failed report in the first loop is the same object in the list, so
     * the deletion step removes it in the same call.
     */
    private static void cleanupRecords(RecordUploader uploader) {
        for (Iterator<EcgRecord> it = uploader.records.iterator(); it.hasNext();) {
            EcgRecord record = it.next();
            if (record == null)
                continue;
            if (record.uploadState == STATUS_UPLOADING) {
                uploader.convertRecord(record);
                uploader.database.update(record);
            }
            // Checked after the conversion above, so a record that became STATUS_UPLOADED in this
            // iteration gets its report in the same pass.
            if (record.status < 41
                    && record.uploadState == STATUS_UPLOADED)
                uploader.uploadRecord(record);
        }

        // 清除无效的文档
        ArrayList recordArrayList = uploader.records;
        ArrayList rcs = new ArrayList<>();
        for (Iterator<EcgRecord> it = recordArrayList.iterator(); it.hasNext();) {
            EcgRecord record = it.next();
            if (record.status >= 41)
                rcs.add(record);
        }

        for (Iterator<EcgRecord> it = rcs.iterator(); it.hasNext();) {
            EcgRecord record = it.next();
            if (record.status >= 41) {
                String filePath = uploader.getFilePath(record);
                File f = new File(filePath);
                // A file that does not exist counts as deleted, while a failed delete keeps the
                // database row.
                boolean b = true;
                if (f.exists()) {
                    b = f.delete();
                }

                String rp = record == null ? null : record.getReportPath(uploader.rootDir);
                f = new File(rp);
                boolean b2 = true;
                if (f.exists()) {
                    b2 = f.delete();
                }

                if (b && b2) {
                    uploader.database.delete(record.id);
                }
            }
        }
    }

    /**
     * Runs the same three steps as cleanupRecords on this instance's list: convert, build reports,
     * then delete invalid records.
     */
    private void cleanupFinishedRecords() {
        for (Iterator<EcgRecord> it = this.records.iterator(); it.hasNext();) {
            EcgRecord record = it.next();
            if (record == null)
                continue;
            if (record.uploadState == STATUS_UPLOADING) {
                this.convertRecord(record);
                this.database.update(record);
            }
            if (record.status < 41
                    && record.uploadState == STATUS_UPLOADED)
                this.uploadRecord(record);
        }

        // 清除无效的文档
        ArrayList recordArrayList = this.records;
        ArrayList rcs = new ArrayList<>();
        for (Iterator<EcgRecord> it = recordArrayList.iterator(); it.hasNext();) {
            EcgRecord record = it.next();
            if (record.status >= 41)
                rcs.add(record);
        }

        for (Iterator<EcgRecord> it = rcs.iterator(); it.hasNext();) {
            EcgRecord record = it.next();
            if (record.status >= 41) {
                String filePath = getFilePath(record);
                File f = new File(filePath);
                boolean b = true;
                if (f.exists()) {
                    b = f.delete();
                }

                String rp = record == null ? null : record.getReportPath(this.rootDir);
                f = new File(rp);
                boolean b2 = true;
                if (f.exists()) {
                    b2 = f.delete();
                }

                if (b && b2) {
                    this.database.delete(record.id);
                }
            }
        }
    }

    /**
     * Runs only the deletion step. It first collects records with status 41 or more, then removes
     * their data and report files, and deletes their database row when both removals succeed.
     */
    private void deleteExpiredFiles() {
        ArrayList recordArrayList = this.records;
        ArrayList rcs = new ArrayList<>();
        for (Iterator<EcgRecord> it = recordArrayList.iterator(); it.hasNext();) {
            EcgRecord record = it.next();
            if (record.status >= 41)
                rcs.add(record);
        }

        for (Iterator<EcgRecord> it = rcs.iterator(); it.hasNext();) {
            EcgRecord record = it.next();
            if (record.status >= 41) {
                String filePath = getFilePath(record);
                File f = new File(filePath);
                boolean b = true;
                if (f.exists()) {
                    b = f.delete();
                }

                String rp = record == null ? null : record.getReportPath(this.rootDir);
                f = new File(rp);
                boolean b2 = true;
                if (f.exists()) {
                    b2 = f.delete();
                }

                if (b && b2) {
                    this.database.delete(record.id);
                }
            }
        }
    }

    /**
     * Handles one record. A null record is ignored. An uploading record is converted, and a record
     * still below status 41 that is uploaded gets a report, or status 42 if the report fails.
     */
    private void processRecord(EcgRecord record) {
        if (record == null)
            return;

        if (record.uploadState == STATUS_UPLOADING) {
            /* convert uploading files to upload format. */
            String recordFile = getFilePath(record);
            try {
                File file = new File(recordFile);
                if (!file.exists()) {
                    throw new MissingFileException(file);
                }

                // The index file sits beside the data file with the last extension replaced, e.g.
                // rec.ecg gives rec.index; a path with no dot makes lastIndexOf return -1, and
                // subSequence then throws an unchecked exception that none of the catches handle.
                int lastIndexOf = recordFile.lastIndexOf('.');
                String indexPath = recordFile.subSequence(0, lastIndexOf)
                        + ".index";
                File indexFile = new File(indexPath);
                if (!indexFile.exists()) {
                    throw new MissingFileException(indexFile);
                }

                EcgFileReader reader = new EcgFileReader();
                reader.open(recordFile);
                int duration = reader.duration;
                reader.close();

                // Each index entry is taken as 4 bytes, so a 400-byte index gives 100; the cast to
                // short wraps once the count passes 32767.
                short interval = (short) (indexFile.length() / 4);
                DataFile writer = new DataFile();
                // The duration, entry count and index bytes are written through a DataFile opened
                // on the data file itself, after the reader has been closed.
                writer.open(file);
                writer.writeInt(duration);
                writer.writeShort(interval);

                DataFile indexReader = new DataFile();
                indexReader.open(indexFile);
                long length = indexReader.length();
                long temp = 0;
                // Copies the index in 1024-byte chunks until the bytes read reach the length taken
                // at the start or read returns -1.
                while (temp < length) {
                    byte[] buffer = new byte[1024];
                    int len = indexReader.read(buffer);
                    if (len == -1)
                        break;
                    temp += len;
                    writer.write(buffer, len);
                    writer.flush();
                }

                indexReader.close();
                indexReader.release();

                writer.close();
            } catch (EcgFormatException e) {
                e.printStackTrace();
            } catch (EcgDataException e) {
                e.printStackTrace();
            } catch (MissingFileException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Runs even if the rewrite above failed, so a record whose header can still be read
            // becomes STATUS_UPLOADED anyway.
            try {
                EcgFileReader reader = new EcgFileReader();
                reader.open(recordFile);
                EcgFileHeader header = reader.readHeader();
                record.serial = header.serial + "";
                record.startDate = DateUtil.format(header.startTime + "");
                short format = reader.format;
                long interval = reader.getInterval();
                record.format = String.valueOf(format);
                record.interval = String.valueOf(interval);
                record.uploadState = STATUS_UPLOADED;
                reader.close();
            } catch (EcgFormatException e) {
                e.printStackTrace();
            } catch (EcgDataException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            this.database.update(record);
            this.database.update(record);
        }

        if (record.status >= 41)
            return;

        if (record.uploadState == STATUS_UPLOADED) {
            /* fill the Report and save the record. */
            if (record == null)
                return;

            boolean fillReport = false;
            try {
                ReportBuilder.fillReport(record, this.rootDir);
                this.database.update(record);
                fillReport = true;
            } catch (EcgFormatException e) {
                e.printStackTrace();
            } catch (EcgDataException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (!fillReport) {
                // 如果构造Report失败,则将文件改为非法,以供后续删除相关文件和数据.
                record.status = 42;
                this.database.update(record);
            }
        }
    }

    /**
     * Runs only the first stage of cleanupRecords: converts uploading records and builds reports
     * for valid uploaded ones, deleting nothing.
     */
    private void processPendingRecords() {
        for (Iterator<EcgRecord> it = this.records.iterator(); it.hasNext();) {
            EcgRecord record = it.next();
            if (record == null)
                continue;

            if (record.uploadState == STATUS_UPLOADING) {
                /* convert uploading files to upload format. */
                this.convertRecord(record);
                this.database.update(record);
            }

            if (record.status < 41
                    && record.uploadState == STATUS_UPLOADED)
                this.uploadRecord(record);
        }
    }

    /**
     * Returns only the given user's records whose uploadState is STATUS_ARCHIVED.
     */
    private ArrayList getArchivedRecords(String openId) {
        // Queries the database by openId rather than filtering the cached records list.
        ArrayList records = this.database.getByUser(openId);

        ArrayList expiredRecords = new ArrayList();
        for (Iterator<EcgRecord> it = records.iterator(); it.hasNext();) {
            EcgRecord record = it.next();
            if (record.uploadState == STATUS_ARCHIVED)
                expiredRecords.add(record);
        }

        return expiredRecords;
    }

    /**
     * Deletes one record's files and row in the same way as the deletion step; records below
     * status 41 are left untouched.
     */
    private void deleteRecordFiles(EcgRecord record) {
        if (record.status >= 41) {
            String filePath = getFilePath(record);
            File f = new File(filePath);
            boolean b = true;
            if (f.exists()) {
                b = f.delete();
            }

            String rp = record == null ? null : record.getReportPath(this.rootDir);
            f = new File(rp);
            boolean b2 = true;
            if (f.exists()) {
                b2 = f.delete();
            }

            if (b && b2) {
                this.database.delete(record.id);
            }
        }
    }

    private static AtomicBoolean getUploading(RecordUploader uploader) {
        return uploader.uploading;
    }

    private String getRootDir() {
        return this.rootDir;
    }

    /**
     * Returns a new list of the records with status 41 or more; the records list itself is not
     * changed.
     */
    private ArrayList getExpiredRecords() {
        ArrayList recordArrayList = this.records;
        ArrayList rcs = new ArrayList<>();
        for (Iterator<EcgRecord> it = recordArrayList.iterator(); it.hasNext();) {
            EcgRecord record = it.next();
            if (record.status >= 41)
                rcs.add(record);
        }

        return rcs;
    }

    /**
     * Returns at once while the uploading flag is set; otherwise it sets the flag and starts a
     * thread named upload that runs uploadTask.
     */
    public final void startUpload() {
        if (this.uploading.get())
            return;

        this.uploading.set(true);
        this.uploadThread = new Thread(this.uploadTask, "upload");
        this.uploadThread.start();
    }

    /**
     * Only clears the flag and drops the thread reference, without interrupting a running thread;
     * afterwards startUpload can start a new one.
     */
    private void stopUpload() {
        this.uploading.set(false);
        this.uploadThread = null;
    }

    /**
     * Returns the report path; null for a null record.
     */
    private String getReportPath(EcgRecord record) {
        if (record == null)
            return null;

        return record.getReportPath(this.rootDir);
    }

    /**
     * Data file path of the record under rootDir, or null for a null record.
     */
    final String getFilePath(EcgRecord record) {
        if (record == null)
            return null;

        return record.getDataPath(this.rootDir);
    }

    /**
     * Writes the record's duration, index entry count and index bytes to its data file, then reads
     * the header to fill serial, startDate, format and interval and to mark the record uploaded,
     * and finally saves it. A missing data or index file ends the first step with a printed
     * MissingFileException, and the second step still runs.
     */
    final void convertRecord(EcgRecord record) {
        String recordFile = getFilePath(record);
        try {
            File file = new File(recordFile);
            if (!file.exists()) {
                throw new MissingFileException(file);
            }

            int lastIndexOf = recordFile.lastIndexOf('.');
            String indexPath = recordFile.subSequence(0, lastIndexOf) + ".index";
            File indexFile = new File(indexPath);
            if (!indexFile.exists()) {
                throw new MissingFileException(indexFile);
            }

            EcgFileReader reader = new EcgFileReader();
            reader.open(recordFile);
            int duration = reader.duration;
            reader.close();

            short interval = (short) (indexFile.length() / 4);
            DataFile writer = new DataFile();
            writer.open(file);
            // The nested finally blocks close the index reader and the writer even when a write
            // throws, before the outer catches print the error.
            try {
                writer.writeInt(duration);
                writer.writeShort(interval);

                DataFile indexReader = new DataFile();
                indexReader.open(indexFile);
                try {
                    long length = indexReader.length();
                    long temp = 0;
                    while (temp < length) {
                        byte[] buffer = new byte[1024];
                        int len = indexReader.read(buffer);
                        if (len == -1)
                            break;
                        temp += len;
                        writer.write(buffer, len);
                        writer.flush();
                    }
                } finally {
                    indexReader.close();
                    indexReader.release();
                }
            } finally {
                writer.close();
            }
        } catch (EcgFormatException e) {
            e.printStackTrace();
        } catch (EcgDataException e) {
            e.printStackTrace();
        } catch (MissingFileException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Runs even if the rewrite failed; uploadState becomes STATUS_UPLOADED only when the
        // header is read without an exception.
        try {
            EcgFileReader reader = new EcgFileReader();
            reader.open(recordFile);
            try {
                EcgFileHeader header = reader.readHeader();
                record.serial = header.serial + "";
                record.startDate = DateUtil.format(header.startTime + "");
                short format = reader.format;
                long interval = reader.getInterval();
                record.format = String.valueOf(format);
                record.interval = String.valueOf(interval);
                record.uploadState = STATUS_UPLOADED;
            } finally {
                reader.close();
            }
        } catch (EcgFormatException e) {
            e.printStackTrace();
        } catch (EcgDataException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Saved whether or not either step succeeded, so any header fields set before an exception
        // still reach the database.
        this.database.update(record);
    }

    /**
     * Builds the record's report under rootDir and saves the record; a null record is ignored.
     */
    final void uploadRecord(EcgRecord record) {
        if (record == null)
            return;

        boolean fillReport = false;
        try {
            ReportBuilder.fillReport(record, this.rootDir);
            this.database.update(record);
            // Set only after both fillReport and update succeed.
            fillReport = true;
        } catch (EcgFormatException e) {
            e.printStackTrace();
        } catch (EcgDataException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (!fillReport) {
            // 如果构造Report失败,则将文件改为非法,以供后续删除相关文件和数据.
            record.status = 42;
            this.database.update(record);
        }
    }

}
