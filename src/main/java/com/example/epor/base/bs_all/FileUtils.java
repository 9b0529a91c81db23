package com.example.epor.base.bs_all;

import java.io.File;

/**
 * File helpers used by GongJu.
 */
public class FileUtils
{
    /**
     * Returns true only when the file existed and is now deleted.
     */
    public static boolean DeleteFile(File file)
    {
        return file.delete();
    }
}
