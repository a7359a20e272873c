/*
 * Reads cpu0's maximum frequency from the kernel's sysfs file as an int. The method parses the
 * file's first line and returns 0 when opening or reading the file throws an IOException, which is
 * printed rather than thrown.
 */
package app.media;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class CpuInfo {
	/**
	 * Reads the maximum CPU frequency from
	 * /sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq
	 * @return the maximum frequency, or 0 if the file cannot be read
	 */
	public static int readMaxFrequency() {  
        FileReader fr = null;  
        BufferedReader br = null;  
        int result = 0;  
        try {  
            fr = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");  
            br = new BufferedReader(fr);  
            String text = br.readLine();  
            // trim drops surrounding whitespace before parsing, so a line such as " 1800000 "
            // parses to 1800000.
            result = Integer.parseInt(text.trim());  
        } catch (FileNotFoundException e) {  
            e.printStackTrace();  
        } catch (IOException e) {  
            e.printStackTrace();  
        }finally{  
            // Each close has its own try, so a failure closing fr still lets br be closed.
            if(fr != null)   
                try {  
                    fr.close();  
                } catch (IOException e) {  
                    e.printStackTrace();  
                }  
            if(br != null)   
                try {  
                    br.close();  
                } catch (IOException e) {  
                    e.printStackTrace();  
                }  
        }  
        return result;  
    }  
}
