/*
 * Writes one stall's report text to anr.txt inside the given directory. Any failure is caught and
 * printed rather than thrown.
 */
package com.calrovia.commonlogic.anr;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;

public class AnrReporter
{
    public static void writeReport(String filePath, final AnrData anrData, Context context)
    {
        FileOutputStream reportStream = null;
        File file = new File(filePath + "/anr.txt");
        try
        {
            // Deleting an existing file means only the most recent ANR report is kept.
            if (file.exists())
            {
                file.delete();
            } else
            {
                file.getParentFile().mkdirs();
            }
            file.createNewFile();
            reportStream = new FileOutputStream(file);
            // Passes a null map; the report bytes use the platform default charset.
            reportStream.write(anrData.buildReport(context, null).getBytes());
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (null != reportStream)
            {
                try
                {
                    reportStream.close();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
}
