/*
 * Estimated scene lighting: overall intensity, color temperature and a three-component color, plus
 * a primary light whose direction, intensity and color go with the primaryLightAvailable flag,
 * which defaults to false.
 */
package com.netease.insightar.ar;

public class InsightARLightEstimate {
    private int flag = 1;
    public double illuminIntensity = 0;
    public double temperature = 0;
    public double illuminColor[] = new double[3];
    public boolean primaryLightAvailable = false;
    /**
     * Direction holds floats while both color arrays hold doubles.
     */
    public float primaryLightDirection[] = new float[3];
    public double primaryLightIntensity;
    public double primaryLightColor[] = new double[3];

    @Override
    public String toString() {
        // Builds a multi-line summary, one newline-ended line per group, printing every component
        // of each three-element array.
        String res = "InsightARLightEstimate:"+
                "intensity"+illuminIntensity+","+
                "temperature:"+temperature+"," +
                "\n" +
                "illuminColor:" + "("+illuminColor[0]+","+illuminColor[1]+","+illuminColor[2]+")" +
                "\n"+
                "primaryLightAvailable:" + primaryLightAvailable+"," +
                "primaryLightIntensity:" + primaryLightIntensity+"," +
                "\n"+
                "primaryLightDirection:" +
                "("+primaryLightDirection[0]+","+primaryLightDirection[1]+","+primaryLightDirection[2]+")" +
                "\n" +
                "primaryLightColor:" +
                "("+primaryLightColor[0]+","+primaryLightColor[1]+","+primaryLightColor[2]+")" +
                "\n";
        return res;
    }
}
