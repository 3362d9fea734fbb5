/*
 * Reads and writes an INI-style text file of [section] headers and key=value lines at the path in
 * VpnConfig.configFile, and copies bundled Android assets to disk. loadValues and saveValues both
 * start from readLines. saveValues then writes the edited list back with writeLines. Both need the
 * file to exist already, or they return without touching it. Section headers must match exactly,
 * while keys are compared after trimming.
 */
package login;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class ConfigFile
{
    public static class ConfigEntry
    {
        public String section;
        public String key;
        public String value;

        public ConfigEntry(String section, String key, String value)
        {
            this.section = section;
            this.key = key;
            this.value = value;
        }
    }

    // 把配置文件读入List<String>，跳过空行
    private List<String> readLines(File file) throws IOException
    {
        // Lines come back without terminators and are decoded with the platform default charset.
        // Only zero-length lines are dropped, so a line of spaces is kept and reaches the key
        // parsing.
        FileInputStream fis = new FileInputStream(file);
        InputStreamReader isr = new InputStreamReader(fis);
        BufferedReader br = new BufferedReader(isr);
        List<String> lines = new ArrayList<String>();

        String line = null;
        while((line = br.readLine()) != null)
        {
            if(line.length() > 0)
            {
                lines.add(line);
            }
        }

        br.close();
        isr.close();
        fis.close();

        return lines;
    }

    // 把List<String>回写配置文件
    private void writeLines(File file, List<String> lines) throws IOException
    {
        // Truncates the file and writes each line followed by the platform line separator.
        FileOutputStream fos = new FileOutputStream(file);
        OutputStreamWriter osw = new OutputStreamWriter(fos);
        BufferedWriter bw = new BufferedWriter(osw);

        for(String linex : lines)
        {
            bw.write(linex);
            bw.newLine();
        }

        // The extra CRLF leaves a blank line at the end. readLines drops it on the next read, so
        // repeated load/save cycles do not pile up blank lines.
        bw.write("\r\n");
        bw.flush();
        bw.close();
        osw.close();
        fos.close();
    }

    // 给ConfigEntry对象填值，并返回修改后的列表
    public List<ConfigEntry> loadValues(List<ConfigEntry> entries)
    {
        // Returns the same list object with values filled in, or null when the file is missing or
        // cannot be read. An entry whose key is not found keeps the value it already had.
        File file = new File(VpnConfig.configFile);

        if(file.exists())
        {
            try
            {
                List<String> lines = readLines(file);

                if(lines == null)
                {
                    return null;
                }

                // 找到所有选项
                for(int k = 0; k < entries.size(); k++)
                {
                    ConfigEntry entry = entries.get(k);

                    // 先找到[section]
                    for(int i = 0; i < lines.size(); i++)
                    {
                        String line = lines.get(i);

                        // Every line equal to [section] is visited, not only the first, and the
                        // inner scan does not stop at a match. So when a key repeats, its last
                        // occurrence in the file wins.
                        if(line.equals("[" + entry.section + "]"))
                        {
                            // 从[section]开始到下一个[section]，找到对应的key=value
                            for(int j = i + 1; j < lines.size(); j++)
                            {
                                line = lines.get(j);

                                if(line.startsWith("["))
                                {
                                    break;
                                }

                                try
                                {
                                    // A line without "=" gives one part. A line like "key =" also
                                    // gives one part, because split drops trailing empty strings.
                                    // parts[1] then throws, and the catch leaves the value
                                    // unchanged.
                                    String[] parts = line.split("=");

                                    // Only parts[1] is used, so a value holding '=' is cut short:
                                    // 'url = a=b' splits into 'url ', ' a', 'b' and stores 'a'.
                                    // For 'port = 443' the trimmed parts give key 'port' and value
                                    // '443'.
                                    if(parts[0].trim().equals(entry.key))
                                    {
                                        entry.value = parts[1].trim();
                                        entries.set(k, entry);
                                    }
                                }
                                catch(Exception ex)
                                {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }
                }

                return entries;
            }
            catch(IOException ex)
            {
                ex.printStackTrace();
            }
        }

        return null;
    }

    // 递归地把assets中的文件或目录复制到dir
    public void copyAssets(Context context, String assetName, String dir)
    {
        // A name that lists no children is treated as a file, and its bytes go to the path dir
        // itself. Otherwise dir is created as a directory and each child is copied to the same
        // name under it. An exception is printed and stops only the call it occurs in, so the
        // parent goes on to the next sibling and a partial copy can remain.
        try
        {
            String[] files = context.getAssets().list(assetName);

            if(files.length <= 0)
            {
                InputStream is = context.getAssets().open(assetName);
                Log.e("TAG", dir);
                File fileOut = new File(dir);

                FileOutputStream fos = new FileOutputStream(fileOut);

                byte[] buffer = new byte[2048];

                int count = 0;

                while ((count = is.read(buffer)) != -1)
                {
                    fos.write(buffer, 0, count);
                }

                fos.flush();

                is.close();

                fos.close();

                return;
            }

            File mWorkingPath = new File(dir);

            if(!mWorkingPath.exists())
            {
                mWorkingPath.mkdirs();
            }

            for(String name : files)
            {
                copyAssets(context, assetName + "/" + name, dir + "/" + name);
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    // 把ConfigEntry对象的值写回配置文件
    public boolean saveValues(List<ConfigEntry> entries)
    {
        // Returns true only when the file exists and is read and rewritten without an IOException.
        // Entries are applied in order to one in-memory list, so a section added for an earlier
        // entry is found by a later one.
        File file = new File(VpnConfig.configFile);

        if(file.exists())
        {
            try
            {
                List<String> lines = readLines(file);

                // 设置配置项，如果已存在，则修改，不存在，则添加
                for(ConfigEntry entry : entries)
                {
                    // 查找section
                    String section = "[" + entry.section + "]";
                    // Only the first matching header counts, so a duplicate section further down
                    // is never edited.
                    int index1 = -1;

                    for(int i = 0; i < lines.size(); i++)
                    {
                        if(section.equals(lines.get(i)))
                        {
                            index1 = i;
                            break;
                        }
                    }

                    // 从index1开始到下一个[section]查找key
                    String key = entry.key;
                    int index2 = -1;

                    for(int i = index1+1; i < lines.size(); i++)
                    {
                        String s = lines.get(i);

                        if(s.startsWith("["))
                        {
                            break;
                        }

                        // startsWith is only a prefilter. The trimmed text before the first '='
                        // must still equal the key, so 'port2=1' does not match key 'port'.
                        if(s.startsWith(key))
                        {
                            String [] parts = s.split("=");
                            String key2 = parts[0].trim();

                            if(key2.equals(key))
                            {
                                index2 = i;
                                break;
                            }
                        }
                    }

                    if(index1 == -1)  // 不存在section
                    {
                        // 添加section
                        lines.add("[" + entry.section + "]");

                        // 添加属性行
                        lines.add(entry.key + " = " + entry.value);
                    }
                    else   //  存在section
                    {
                        String s = entry.key + " = " + entry.value;

                        if(index2 == -1)  // 对应key=value不存在，需要添加
                        {
                            // A new key goes directly under its header, so newer keys end up above
                            // older ones in the section.
                            lines.add(index1+1, s);
                        }
                        else  //  存在，直接修改
                        {
                            lines.set(index2, s);
                        }
                    }
                }

                writeLines(file, lines);

                return true;
            }
            catch(IOException ex)
            {
                ex.printStackTrace();
            }
        }

        return false;
    }
}
