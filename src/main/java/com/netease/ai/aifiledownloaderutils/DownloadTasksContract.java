/*
 * Defines the database table name and column names under which download task records are stored.
 * The names are kept as package-private constants in a class that cannot be instantiated.
 */
package com.netease.ai.aifiledownloaderutils;

import android.provider.BaseColumns;

final class DownloadTasksContract {

    private DownloadTasksContract() {}

    /**
     * Implementing BaseColumns adds the inherited _ID and _COUNT column names alongside the ones
     * declared here.
     */
    static class DownloadTasksColumns implements BaseColumns {

        static final String TABLE_NAME = "ar_download_tasks";

        static final String COLUMN_TASK_ID = "task_id";

        static final String COLUMN_SOURCE_URL = "ar_source_url";

        static final String COLUMN_LOCAL_PATH = "local_download_path";

        static final String COLUMN_SOURCE_FILE_NAME = "ar_source_file_name";

        static final String COLUMN_DOWNLOAD_STATE = "source_download_state";

        static final String COLUMN_DOWNLOAD_PERCENT = "source_download_percent";

        static final String COLUMN_TRANSFERRED_SIZE = "transferred_size";

        static final String COLUMN_TOTAL_SIZE = "download_total_size";

        static final String COLUMN_DOWNLOAD_TIME = "download_time";

        static final String COLUMN_SOURCE_ID = "source_id";

    }

}
