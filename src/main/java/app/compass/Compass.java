/*
 * Turns accelerometer and magnetometer readings into a compass heading that is shown in
 * MainActivity and passed to optional listeners. onSensorChanged low-pass filters each reading
 * into the shared gravity and geomagnetic arrays, then builds a rotation matrix and an azimuth
 * from them. The raw azimuth goes to headingListener, while a second, smoothed azimuth goes
 * through formatBearing, which builds the label and also sets the direction text. The constructor
 * only looks up the default sensors and does not register this listener.
 */
package app.compass;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.melrozo.prayertimes.R;
import com.melrozo.prayertimes.activities.MainActivity;

import java.util.Objects;

public class Compass implements SensorEventListener {


    @Override
    public void onSensorChanged(SensorEvent event) {
        synchronized (this) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Low-pass filter: keep 97% of the old value and add 3% of the new sample, e.g. old 0
            // and sample 9.8 give 0.294, so gravity builds up over many events.
            gravity[0] = (0.97f * gravity[0]) + ((1 - 0.97f) * event.values[0]);
            gravity[1] = (0.97f * gravity[1]) + ((1 - 0.97f) * event.values[1]);
            gravity[2] = (0.97f * gravity[2]) + ((1 - 0.97f) * event.values[2]);

            float zAcceleration = event.values[2];
            // A z reading inside (-7, 7) m/s² means the screen is tilted well away from
            // horizontal; at ±7 or beyond the device lies roughly flat, face up or face down, and
            // true is reported.
            if (zAcceleration < 7 && zAcceleration > -7 && flatListener != null) {
                flatListener.onFacingChanged(false);
            } else if(flatListener != null){
                flatListener.onFacingChanged(true);
            }
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD){
            geomagnetic[0] = (0.97f * geomagnetic[0]) + ((1 - 0.97f) * event.values[0]);
            geomagnetic[1] = (0.97f * geomagnetic[1]) + ((1 - 0.97f) * event.values[1]);
            geomagnetic[2] = (0.97f * geomagnetic[2]) + ((1 - 0.97f) * event.values[2]);

            // Field strength is the length of the raw, unfiltered vector, e.g. (30, 40, 0) is
            // shown as 50μT.
            double magneticField = Math.sqrt(Math.pow(event.values[0], 2) +
                    Math.pow(event.values[1], 2) + Math.pow(event.values[2], 2));
            MainActivity.magneticText.setText(Math.round(magneticField) + "\u03BCT");

        } else if(event.sensor.getType() == Sensor.TYPE_AMBIENT_TEMPERATURE){

        } else{
            // For any other sensor type the first value is taken as a ready-made bearing,
            // truncated to whole degrees.
            MainActivity.angleText.setText(formatBearing((int) event.values[0]));
        }

        // Runs after every event; it fails, for example, while gravity is still all zeros because
        // no accelerometer reading has arrived yet.
        boolean success = SensorManager.getRotationMatrix(
                rotationMatrix,
                inclinationMatrix,
                gravity,
                geomagnetic
        );

        if (success) {
            float[] orientation = new float[3];
            SensorManager.getOrientation(rotationMatrix, orientation);
            float azimuth = (float) Math.toDegrees(orientation[0]) + 0; // orientation contains: azimuth, pitch and roll
            // getOrientation gives azimuth in [-180, 180]; adding 360 and taking the remainder
            // maps it to [0, 360), e.g. -90 becomes 270.
            azimuth = (azimuth + 360) % 360;

            if(headingListener != null)
                headingListener.onAzimuthChanged(azimuth);
        }


        if (rotationMatrix != null && inclinationMatrix != null) {
            float[] values = new float[9];
            boolean hasRotation = SensorManager.getRotationMatrix(values, new float[9],
                    gravity, geomagnetic);
            if (hasRotation) {
                float[] orientationValues = new float[3];
                SensorManager.getOrientation(values, orientationValues);
                azimuthRadians = orientationValues[0]; // Radian
                // 6.28318 is about 2π, so this converts radians to degrees, still in [-180, 180].
                float azimuth = azimuthRadians * 360 / 6.28318f; // degrees

                float alpha = 0.05f;

                float delta;

                // Each event moves the smoothed angle 5% of the way toward the reading, but a gap
                // over 150° means the angles sit either side of the ±180° seam, so the gap is
                // measured across it: smoothed 170 and new -170 give delta 10 + 10 = 20, moving
                // smoothed to 171 instead of back toward 0.
                if (Math.abs(azimuth - smoothedAzimuth) > 150) {

                    if (azimuth > 0) {
                        delta = (180 - azimuth) + (smoothedAzimuth + 180);
                        smoothedAzimuth = smoothedAzimuth - delta * alpha;
                    } else {
                        delta = (180 - smoothedAzimuth) + (azimuth + 180);
                        smoothedAzimuth = smoothedAzimuth + delta * alpha;
                    }

                } else smoothedAzimuth = smoothedAzimuth + (azimuth - smoothedAzimuth) * alpha;

                // smoothedAzimuth can drift past ±180 when it crosses the seam; adding 360 before
                // the remainder maps it into [0, 360), e.g. -171 gives 189.
                int angle = Math.round(smoothedAzimuth + 360) % 360;
                MainActivity.angleText.setText(formatBearing(angle));
            }

        }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public interface HeadingListener {
        void onAzimuthChanged(float azimuth);
    }

    public interface FlatListener{
        void onFacingChanged(boolean facingUp);
    }

    public HeadingListener headingListener;
    public FlatListener flatListener;
    public Context context;

    public SensorManager sensorManager;
    public Sensor magnetometer;
    public Sensor accelerometer;

    public float[] inclinationMatrix = new float[9];
    public float[] rotationMatrix = new float[9];
    public float[] geomagnetic = new float[3];
    public float[] gravity = new float[3];

    public Float azimuthRadians = 0f;
    public float smoothedAzimuth = 0f;

    public Compass(Context context) {
        this.context = context;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Fails with NullPointerException if there is no sensor service; getDefaultSensor returns
        // null for a sensor the device lacks.
        Objects.requireNonNull(sensorManager);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

    }


    /**
     * Builds degrees, a degree sign and a compass point, and also sets MainActivity.directionsText
     * to the matching localized name. Values 16 to 344 use bands about 60° wide for diagonals and
     * 30° for cardinals; everything else, negatives included, is north, e.g. 200 gives "200°SW".
     */
    public String formatBearing(int azimuth){
        StringBuilder bearing = new StringBuilder();
        bearing.append(azimuth);
        bearing.append("\u00B0");

        if(azimuth > 15 && azimuth < 345){
            if(azimuth <= 75){
                bearing.append("NE");
                MainActivity.directionsText.setText(this.context.getString(R.string.northeast));
            } else if(azimuth <= 105){
                bearing.append("E");
                MainActivity.directionsText.setText(this.context.getString(R.string.east));
            } else if(azimuth <= 165){
                bearing.append("SE");
                MainActivity.directionsText.setText(this.context.getString(R.string.southeast));
            } else if(azimuth <= 195){
                bearing.append("S");
                MainActivity.directionsText.setText(this.context.getString(R.string.south));
            } else if(azimuth <= 255){
                bearing.append("SW");
                MainActivity.directionsText.setText(this.context.getString(R.string.southwest));
            } else if(azimuth <= 285){
                bearing.append("W");
                MainActivity.directionsText.setText(this.context.getString(R.string.west));
            } else {
                bearing.append("NW");
                MainActivity.directionsText.setText(this.context.getString(R.string.northwest));
            }

        } else{
            bearing.append("N"); //KUZEY
            MainActivity.directionsText.setText(this.context.getString(R.string.north));
        }

        return bearing.toString();
    }
}
