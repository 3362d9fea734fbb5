/*
 * Drives one Android camera through camera2 and hands its frames to native code through the
 * inherited native callbacks. startCamera picks a camera and preview size and opens it on a
 * handler thread. onOpened then creates an ImageReader, reports the geometry and starts a session
 * whose onConfigured begins a repeating record request. In YUV mode the image listener repacks
 * each image into a direct buffer; in GL mode updateTexImage drives an offscreen renderer. A
 * one-permit semaphore is held from openCamera until a device callback, and the focus methods
 * switch the repeating request using cameraOpened as their mode flag.
 */
package com.netease.insightar.input;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.Log;
import android.util.SizeF;
import android.view.Surface;
import android.view.WindowManager;

import com.talvaro.Logger;
import com.talvaro.DensityUtils;
import com.talvaro.ArTracker;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/*
 * Camera2 controller class
 */
class Camera2Controller extends CameraInterface{
	
	// constants
	// width of the rectangle used to set focus on an object
	private static final int FOCUS_REGION_SIZE = 600;
	
	// camera based members
	private CameraDevice cameraDevice;
	/**
	 * Set only once onConfigured runs and cleared by the session's onClosed; the focus methods and
	 * closeCaptureSession skip their work while it is null.
	 */
	private CameraCaptureSession captureSession;
	/**
	 * The single permit is taken before openCamera and given back by a device callback or an open
	 * failure. Each release checks availablePermits first, because a Semaphore would otherwise
	 * grow past one permit.
	 */
	private Semaphore cameraLock = new Semaphore(1);
	/**
	 * Built in createPreviewSession and reused by every later request, so a setting put in by one
	 * focus call, such as the AF trigger, is still there when the next request is built.
	 */
	private CaptureRequest.Builder requestBuilder;
	/**
	 * Built in onConfigured; the aperture, exposure and ISO getters read their values from it.
	 */
	private CaptureRequest lastRequest;
	/**
	 * Set by selectCamera to the chosen id; stopAutoFocus uses it again to reread the active array
	 * size.
	 */
	private String cameraId;  //摄像机ID
	/**
	 * Obtained in selectCamera, so selectCamera must run before openCamera and before any focus
	 * call that needs characteristics.
	 */
	private CameraManager cameraManager;
	/**
	 * Created in onOpened at the preview size and torn down by releaseImageReader on close,
	 * disconnect or error.
	 */
	private ImageReader imageReader; //用来捕获预览帧
	
	// -1 if not available
	private float minFocusDistance = -1.0F;

	/**
	 * Capability flags filled by readCapabilities; each true flag makes createPreviewSession
	 * switch the matching processing stage off. Flags raised inside an if are never set back to
	 * false, so a second selectCamera keeps any earlier true value.
	 */
	private boolean	hasAberrationModes = false;
	private boolean hasAntibandingModes = false;
	private boolean hasEffectModes = false;
	private boolean hasStabilizationModes = false;
	/**
	 * Assigned directly from supportsDistortionCorrection, so unlike most flags here it can return
	 * to false; only API 28 and later can make it true.
	 */
	private boolean distortionCorrectionSupported = false;
	private boolean hasEdgeModes = false;
	private boolean hasHotPixelModes = false;
	private boolean hasHotPixelMapModes = false;
	private boolean hasOpticalStabilization = false;
	private boolean hasTestPatternModes = false;
	private boolean hasShadingModes = false;
	private boolean hasLensShadingMapModes = false;
	private boolean hasFaceDetectModes = false;
	
	/**
	 * Only API 28 and later can set this; disableOisDataMode checks it before touching the
	 * request.
	 */
	private boolean oisDataSupported = false; // stabilization data supported
	/**
	 * Read from CONTROL_MAX_REGIONS_AF; stopAutoFocus returns early while it stays 0.
	 */
	private int maxFocusRegions = 0; // 0 means focus regions not supported
	/**
	 * startAutoFocus reads it to decide whether to send CONTROL_AF_TRIGGER_CANCEL before restoring
	 * continuous focus.
	 */
	private boolean focusTriggered = false; // true after af_trigger start, false after af cancel
	
	/**
	 * Direct buffer of width*height*2 bytes, allocated in createImageReader only for YUV mode;
	 * while it is null the image listener drops every frame.
	 */
	private ByteBuffer frameBuffer;
	/**
	 * Handler on the "Camera2" thread; the device, session, capture and image callbacks are all
	 * posted to it.
	 */
	private Handler backgroundHandler;
	private HandlerThread handlerThread;
	private Surface previewSurface = null;
	private TimerTask gcTask = null;
	/**
	 * Runs System.gc from startCamera until stopCamera cancels it; a new startCamera cancels the
	 * previous timer before making another.
	 */
	private Timer gcTimer = null;
	
	// reports an error if no frame has arrived shortly after the camera opened
	private TimerTask focusTimeoutTask;
	
	/*
	 * listener object for camera onFrameAvailable events
	 */
	private SurfaceTexture.OnFrameAvailableListener frameAvailableListener = 
		new SurfaceTexture.OnFrameAvailableListener() {			
			@Override
			public void onFrameAvailable(SurfaceTexture surfaceTexture) {
				// elapsedRealtime counts milliseconds since boot; multiplying by 1e-3 gives
				// seconds, so 12345 ms becomes 12.345.
				long t = SystemClock.elapsedRealtime();
				double imageTime = t * 1e-3;
				timestamps.add(imageTime); // add current time in seconds to list of timestamps
				// keep 30 elements of most recent timestamps
				if(timestamps.size() > 30) {
					// When the 31st frame arrives, the first entry is removed, and
					// startTimeSeconds then becomes the second frame's time.
					timestamps.remove(0);
				}
				// set the start time of the image stream to the oldest timestamp
				startTimeSeconds = timestamps.get(0);
			}
		};
	/*
	 * listener object of offscreen renderer to detect onFrameDataAvailable events
	 */
	private CameraOffscreenRenderer.OnFrameDataAvailableListener frameDataListener = 
		new CameraOffscreenRenderer.OnFrameDataAvailableListener() {			
			@Override
			public void onFrameDataUpdated(ByteBuffer frameData, double timestamp) {
				// Hands each frame read back by the offscreen renderer straight to native code
				// with the renderer's timestamp. It is the GL-mode counterpart of the image
				// listener.
				onFrameDataBufferNative(frameData, timestamp);
			}
		};
			
	/*
	 * class to compare resolution sizes
	 */
	private class SizeComparator implements Comparator<android.util.Size> {
		@Override
		public int compare(android.util.Size a, android.util.Size b) {
			// Sorts ascending by width, then by height; for example 640x480 comes before 640x640,
			// and both come before 1280x720.
			if ( a.getWidth() > b.getWidth() ) {
				return 1;
			} else if ( a.getWidth() == b.getWidth() ) {
				if ( a.getHeight() > b.getHeight() ) {
					return 1;
				} else if ( a.getHeight() == b.getHeight() ){
					return 0;
				}
			}
			// Reached when a is narrower, or equally wide but shorter.
			return -1;
		}
	}
	
	/*
	 * state-change callbacks for Camera Device 
	 */
	private CameraDevice.StateCallback deviceStateCallback = new CameraDevice.StateCallback() {
		@Override
		public void onClosed(android.hardware.camera2.CameraDevice device) {
			// Follows the close made in stopCamera: it frees the reader, hands back the permit
			// stopCamera took and tells native code the camera is gone.
			Logger.info(TAG, "CameraDevice.State onClosed");
			releaseImageReader();
			if(cameraLock.availablePermits() < 1){
				cameraLock.release();
			}
			cameraDevice = null;
			workingState = STATE_DISCONNECTED;
			
			onCameraDisconnectedNative();
			
		}
		
		@Override
		public void onDisconnected(android.hardware.camera2.CameraDevice device) {
			Logger.error(TAG, "CameraDevice.State  onDisconnected");
			releaseImageReader();
			// Cancelling the no-frame timeout here keeps it from reporting an error after the
			// device is gone; the device is then closed from this side.
			if (focusTimeoutTask != null) {
				focusTimeoutTask.cancel();
				focusTimeoutTask = null;
			}
			if(cameraDevice != null) {
				cameraDevice.close();
			}
			cameraDevice = null;
			if(cameraLock.availablePermits() < 1){
				cameraLock.release();
			}
			workingState = STATE_DISCONNECTED;
			
			onCameraDisconnectedNative();
		}
		
		@Override
		public void onError(android.hardware.camera2.CameraDevice device, int error) {
			Logger.error(TAG, "CameraDevice.State onError:" + error);
			
			releaseImageReader();
			
			if(cameraDevice != null) {
				cameraDevice.close();
			}
			cameraDevice = null;
			// Only the error path stops the handler thread, so opening the camera again needs
			// startCamera, which creates a new thread.
			stopBackgroundThread();
			if(cameraLock.availablePermits() < 1){
				cameraLock.release();
			}
			workingState = STATE_DISCONNECTED;
			
			int errorCode;
			// Maps the camera2 error to a native code: in-use, too many cameras or disabled give
			// 4, device or service errors give 1, and anything else gives 5.
			switch(error) {
			case CameraDevice.StateCallback.ERROR_CAMERA_IN_USE:
			case CameraDevice.StateCallback.ERROR_MAX_CAMERAS_IN_USE:
			case CameraDevice.StateCallback.ERROR_CAMERA_DISABLED:
				errorCode = 4;
				break;
			case CameraDevice.StateCallback.ERROR_CAMERA_DEVICE:
			case CameraDevice.StateCallback.ERROR_CAMERA_SERVICE:
				errorCode = 1;
				break;
			default:
				errorCode = 5;
			}
			onCameraErrorNative(errorCode);
		}
		
		@Override
		public void onOpened(android.hardware.camera2.CameraDevice device) {
			Logger.info(TAG, "CameraDevice.State onOpened:" + device);
			cameraDevice = device;
			// Cancels a timeout left from an earlier open, so only one can fire.
			if (focusTimeoutTask != null) {
				focusTimeoutTask.cancel();
			}
			focusTimeoutTask = new TimerTask(){
				@Override
				public void run() {
					// Fires once, 2500 ms after opening, and reports code 3 if no image has
					// reached the image listener (sequence is still 0) while the state says
					// working.
					if((sequence == 0) && (workingState == STATE_WORKING)) {
						onCameraErrorNative(3);
					}
				};
			};
			
			(new Timer()).schedule(focusTimeoutTask, 2500L);
			
			// The order matters: the reader must exist before onCameraOpenedNative reports the
			// pixel format, and before createPreviewSession, which adds the reader's surface only
			// when it is non-null.
			createImageReader();			
			onCameraOpenedNative( getFOVX(), previewWidth, previewHeight, dataWidth, dataHeight,
				getImagePixelFormat(),getCameraOrientation());
			
			createPreviewSession();
			
			// The permit is given back only after session creation has been requested, so
			// stopCamera does nothing until then.
			if(cameraLock.availablePermits() < 1){
				cameraLock.release();
			}
		}
	};
	
	/*
	 * capture session state-change callbacks.
	 */
	private CameraCaptureSession.StateCallback sessionStateCallback = new CameraCaptureSession.StateCallback() {

		@Override
		public void onClosed(CameraCaptureSession session) {
			Logger.info(TAG, "--CaptureSession.State onClosed");
			// Detaches both output surfaces from the builder and drops it, so a later session must
			// build a fresh request in createPreviewSession.
			if(requestBuilder != null){
				if(previewSurface != null){
					requestBuilder.removeTarget(previewSurface);
					previewSurface = null;
				}
				if(imageReader != null){
					// Clearing the listener stops images from reaching the repacking code once the
					// session is gone.
					imageReader.setOnImageAvailableListener(null, null);
					requestBuilder.removeTarget(imageReader.getSurface());
				}
				requestBuilder = null;
			}
			captureSession = null;
		}

		@Override
		public void onConfigureFailed(CameraCaptureSession captureSession) {
			Logger.error(TAG, "--CaptureSession.State onConfigureFailed");
			
			//camera stopped or disconnected, nothing to clean up
			if(workingState == STATE_ERROR || workingState == STATE_DISCONNECTED)
				return;
			
			// Same cleanup as onClosed except for captureSession, which was never set; no error is
			// reported to native code from here.
			if(requestBuilder != null){
                        
				if(previewSurface != null){
					requestBuilder.removeTarget(previewSurface);
					previewSurface = null;
				}
				if(imageReader != null){
					imageReader.setOnImageAvailableListener(null, null);
					requestBuilder.removeTarget(imageReader.getSurface());
				}
				requestBuilder = null;
			}
		}

		@Override
		public void onConfigured(CameraCaptureSession session) {
			Logger.info(TAG, "--CaptureSession.State onConfigured");
			//等待 onOpened 完成初始化
			if (cameraDevice == null) {
				// A session that configures without a device drops to idle and leaves
				// captureSession unset, so no focus method will act on it.
				workingState = STATE_IDLE;
				return;
			}
			
			//camera stopped or disconnected, nothing to start
			if(workingState == STATE_ERROR || workingState == STATE_DISCONNECTED)
				return;
			
			// 当会话准备就绪时，我们开始显示预览。
			captureSession = session;
			
			try {
				// Continuous video autofocus is the starting mode, which matches cameraOpened
				// becoming true below; startAutoFocus treats true as already being in that mode.
				requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
				lastRequest = requestBuilder.build();
				// The repeating request reports to captureCallback on the background handler; its
				// onCaptureStarted can also move an opening state to working.
				captureSession.setRepeatingRequest(lastRequest, captureCallback, backgroundHandler);
				workingState = STATE_WORKING;
				cameraOpened = true;
			}catch (Exception e) {
				e.printStackTrace();
				workingState = STATE_DISCONNECTED;
				Logger.error(TAG, "--camera setRepeatingRequest Error:" + Log.getStackTraceString(e));
				// Code 1 is reported whenever starting the repeating request throws.
				onCameraErrorNative(1);
			}
		}
	};
	
	/*
	 * capture callbacks, used for logging and to leave the opening state
	 */
	private CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {

		@Override
		public void onCaptureBufferLost(CameraCaptureSession session, CaptureRequest request,
										Surface target, long frameNumber) {
			Logger.error(TAG, "--CaptureSession.Capture onCaptureBufferLost");
			
		}

		@Override
		public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request,
									   TotalCaptureResult result) {
		}

		@Override
		public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request,
									CaptureFailure failure) {
			Logger.info(TAG, "--CaptureSession.Capture onCaptureFailed");
		}

		@Override
		public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request,
										CaptureResult partialResult) {
			
			
		}

		@Override
		public void onCaptureSequenceAborted(CameraCaptureSession session, int sequenceId) {
			Logger.error(TAG, "--CaptureSession.Capture onCaptureSequenceAborted");
			
		}

		@Override
		public void onCaptureSequenceCompleted(CameraCaptureSession session, int sequenceId,
											   long frameNumber) {
			Logger.info(TAG, "--CaptureSession.Capture onCaptureSequenceCompleted");
			
		}

		@Override
		public void onCaptureStarted(CameraCaptureSession session, CaptureRequest request,
									 long timestamp, long frameNumber) {
			// Only the opening state changes; error, disconnected and idle states are left as they
			// are when frames start.
			if(workingState == STATE_OPENING)
				workingState = STATE_WORKING;
			
		}
	};
	
	/*
	 * Listener object for imageReader onImageAvailable
	 * Only used when using non-GL preview texture
	 * Controller handles camera onFrameAvailable on it's own for GL preview
	 */
	private ImageReader.OnImageAvailableListener imageAvailableListener = new ImageReader.OnImageAvailableListener() {
		private ArrayList<Double> frameTimes = new ArrayList<Double>();
		
		@Override
		public void onImageAvailable(ImageReader reader) {
			// Counts every image, including the ones skipped below; the timeout task set in
			// onOpened reads it.
			sequence++;
			double imageTime = SystemClock.elapsedRealtime() * 1e-3;
			frameTimes.add(imageTime); // add current time in seconds to list of timestamps
			// keep 30 elements of most recent timestamps
			if(frameTimes.size() > 30) {
				frameTimes.remove(0);
			}
			// set the start time of the image stream to the oldest timestamp
			startTimeSeconds = frameTimes.get(0);
			
			// With no frame buffer (GL mode, or after releaseImageReader), the image is still
			// acquired and closed so the reader does not run out of its 7 buffers.
			if(frameBuffer == null) {
				Image skipped = reader.acquireNextImage();
				if(skipped != null)
					skipped.close();
				return;
			}
			Image image = reader.acquireNextImage();
			
			// no image available
			if(image == null)
				return;
			
			int format = image.getFormat();
			Image.Plane[] planes = image.getPlanes();

			// Only YUV_420_888 images are repacked; an image in any other format is closed and
			// dropped.
			if(format != ImageFormat.YUV_420_888) {
				image.close();
				return;
			}
			
			// Y byte count; for 640x480 it is 307200, and the chroma regions below start at
			// offsets derived from it.
			int planeSize = image.getWidth() * image.getHeight();
			// a pixel stride of 1 means separate U and V planes, reported as format 56
			if(planes[1].getPixelStride() == 1) {   
				format = 56;
			}
			
			// handle frames with new image format
			if(format != imagePixelFormat) {
				imagePixelFormat = format;
				onCameraChangedNative( getFOVX(), previewWidth, previewHeight, dataWidth, dataHeight,
					getImagePixelFormat(),getCameraOrientation());			
			}
			
			// 将图像数据缓冲区拷贝到frame byte buffer 以便发送给引擎
			if(format == ImageFormat.YUV_420_888) {							
				ByteBuffer buf0;
				int w0, h0;
				int rs0;
				
				// copy Y plane
				int pos0 = 0;
				((Buffer) frameBuffer).clear();
				w0 = image.getWidth();
				h0 = image.getHeight();
				rs0 = planes[0].getRowStride();
				buf0 = planes[0].getBuffer();
				// Each row sets the source window to that row's pixels, starting at rowStride*i,
				// which leaves out row padding; with rowStride 704 and width 640, row 1 reads
				// bytes 704 to 1343.
				for(int i = 0; i < h0; i++){
					int position = rs0 * i;
					((Buffer) buf0).limit(position + w0);
					((Buffer) buf0).position(position);
					frameBuffer.put(buf0); 
				}
				
				// copy U plane 
				pos0 += planeSize;   
				((Buffer) frameBuffer).position(pos0);
				w0 = image.getWidth();  
				// There are half as many rows as in Y but each keeps the full width, because each
				// chroma row here holds interleaved bytes.
				h0 = image.getHeight() / 2;
				rs0 = planes[1].getRowStride();   
				buf0 = planes[1].getBuffer();
				for(int i = 0; i < h0; i++){
					int position = rs0 * i;
					((Buffer) buf0).limit(position + w0 - 1);
					((Buffer) buf0).position(position);
					frameBuffer.put(buf0);
					// copy width - 1 bytes per row and skip one byte in the frame buffer
					((Buffer) frameBuffer).position(frameBuffer.position() + 1);
				}
				
				// copy V plane
				pos0 += planeSize/2;
				((Buffer) frameBuffer).position(pos0);
				// V gets its own region after U, and this copy reuses w0 and h0 from the U step.
				buf0 = planes[2].getBuffer();
				int rs2 = planes[2].getRowStride();
				for(int i = 0; i < h0; i++){
					int position = rs2 * i;
					((Buffer) buf0).limit(position + w0 - 1);
					((Buffer) buf0).position(position);
					frameBuffer.put(buf0);
					((Buffer) frameBuffer).position(frameBuffer.position() + 1);
				}
				
				// Leaves the position at planeSize*2, so the flip below sets the limit to the full
				// 614400 bytes in the 640x480 example.
				pos0 += planeSize/2;
				((Buffer) frameBuffer).position(pos0);
			}
			else {
				
					// Planar layout (format 56): quarter-size U and V follow Y directly, so for
					// 640x480 U takes bytes 307200 to 383999 and V takes 384000 to 460799,
					// 1.5*planeSize in all.
					ByteBuffer buf0;
					int w0, h0;
					int rs0;
				
					// copy Y plane
					int pos0 = 0;
					((Buffer) frameBuffer).clear();
					w0 = image.getWidth();
					h0 = image.getHeight();
					rs0 = planes[0].getRowStride();
					buf0 = planes[0].getBuffer();
					for(int i = 0; i < h0; i++){
						int position = rs0 * i;
						((Buffer) buf0).limit(position + w0);
						((Buffer) buf0).position(position);
						frameBuffer.put(buf0); 
					}
					
					// copy U plane
					pos0 += planeSize;
					// U needs no reposition, because the Y loop has put exactly width*height bytes
					// and left the position at planeSize.
					w0 = image.getWidth() / 2;  
					h0 = image.getHeight() / 2;
					rs0 = planes[1].getRowStride();
					buf0 = planes[1].getBuffer();
					for(int i = 0; i < h0; i++){
						int position = rs0 * i;
						((Buffer) buf0).limit(position + w0);
						((Buffer) buf0).position(position);
						frameBuffer.put(buf0);
					}
					
					// copy V plane
					pos0 += planeSize/4;
					((Buffer) frameBuffer).position(pos0);
					w0 = image.getWidth() / 2;  
					h0 = image.getHeight() / 2;
					rs0 = planes[2].getRowStride();
					buf0 = planes[2].getBuffer();
					for(int i = 0; i < h0; i++){
						int position = rs0 * i;
						((Buffer) buf0).limit(position + w0);
						((Buffer) buf0).position(position);
						frameBuffer.put(buf0);						
					}
					pos0 += planeSize/4;
					((Buffer) frameBuffer).position(pos0);
				}  					
			((Buffer) frameBuffer).flip();   
			((Buffer) frameBuffer).rewind();						
			// The first delivered frame anchors two clocks: wall time in seconds and the image's
			// sensor timestamp in seconds. frameCount is raised once, so later frames skip this.
			if(frameCount <= 0) {
				timeOffset = (double)(System.currentTimeMillis() * 1e-3);
				frameTime = (double)(image.getTimestamp() * 1e-9);
				frameCount++;
			}
			if(frameCount > 0) {
				// The sensor time elapsed since the first frame is added to the anchored wall
				// time. If the first frame came at 1000.0 s wall time and 50.000 s sensor time, a
				// frame stamped 50.033 s is sent as 1000.033.
				double now = timeOffset + (double)(image.getTimestamp() * 1e-9) - frameTime;
				onFrameDataBufferNative(frameBuffer, now);
			}
			// Closing returns the image to the reader; it happens only after
			// onFrameDataBufferNative has returned.
			image.close();
		}
		
	};
	
	Camera2Controller() {
		// TAG comes from the runtime class, so a subclass logs under its own name.
		TAG = this.getClass().getSimpleName();
	}
	
	@SuppressLint("MissingPermission")
	@Override
	public int startCamera(Context activity, int minWidth, float aspectRatio, int textureId, boolean pbOnly) {
		super.startCamera(activity, minWidth, aspectRatio, textureId, pbOnly);
		// The state is opening before any check so the callbacks see it; each failure path below
		// moves it to disconnected.
		workingState = STATE_OPENING;
		// Without camera permission, code 2 goes to native code but the method still returns 0.
		if(!DensityUtils.hasPermission(activity, Manifest.permission.CAMERA)) {
			Logger.error(TAG, "ERR_CAMERA_PERMISION");
			workingState = STATE_DISCONNECTED;
			onCameraErrorNative(2);
			return 0;
		}else {
			captureSession = null;
		}
		
		// textureId means use gl off-screen renderer
		if(textureId != 0) {		
			// In GL mode the texture id is stored in focusMode, which updateTexImage reads later.
			// imagePixelFormat 1 means createImageReader allocates no frame buffer, so the image
			// listener only counts and drops images.
			this.focusMode = textureId;
			this.surfaceTexture = new SurfaceTexture(textureId);
			this.surfaceTexture.setOnFrameAvailableListener(frameAvailableListener);	
			
			this.offscreenRenderer = null;
			this.imagePixelFormat = 1;
		}
		else {
			
			// the image listener switches the format when U and V come as separate planes
			this.imagePixelFormat = ImageFormat.YUV_420_888;
		}
		
		// The thread must exist before openCamera, which posts every device callback to
		// backgroundHandler.
		startBackgroundThread();		
		
		// sets cameraId, preview size, orientation and fov
		int result = selectCamera(activity, minWidth, aspectRatio);
	
		
		
		// A failed selection returns 1 or 4 and reports code 4 to native code.
		if(result != 0) {
			stopBackgroundThread();
			workingState = STATE_DISCONNECTED;
			onCameraErrorNative(4);
			return result;
		}		
		
		int err = 2;
		try {
			// Waits up to 2500 ms for the permit, which is still held if an earlier open or close
			// has not reached its device callback; a timeout gives code 3.
			if (cameraLock.tryAcquire(2500L, TimeUnit.MILLISECONDS)) {
				// openCamera returns at once, and the permit stays taken until a device callback
				// releases it.
				cameraManager.openCamera(cameraId, deviceStateCallback, backgroundHandler);
				err = 0;
			}
			else {
				workingState = STATE_DISCONNECTED;
				err = 3;
			}
		} catch (SecurityException ex) {
			// err keeps the permission error code
			ex.printStackTrace();
			Logger.error(TAG, "camera open Error1:\n" + Log.getStackTraceString(ex));
			workingState = STATE_DISCONNECTED;
		} catch (CameraAccessException ex) {
			ex.printStackTrace();
			Logger.error(TAG, "camera open CameraAccessException:\n" + Log.getStackTraceString(ex));
			workingState = STATE_DISCONNECTED;
			err = 4;
		} catch (Exception ex) {
			ex.printStackTrace();
			Logger.error(TAG, "camera open Error:\n" + Log.getStackTraceString(ex));
			workingState = STATE_DISCONNECTED;
			err = 1;
		}
		
		// On any open failure the permit is returned, the code is sent to native code and the
		// thread is stopped. The GC timer below is still scheduled, and 0 is still returned.
		if(err != 0) { 
			if(cameraLock.availablePermits() < 1){
				cameraLock.release();
			}
			onCameraErrorNative(err);
			stopBackgroundThread();
		}
		gcTask = new TimerTask(){
			@Override
			public void run() {
				System.gc();
			}
			
		};
		
		if(gcTimer != null) {
			gcTimer.cancel();
		}
		gcTimer = new Timer();
		// The first run comes 1 s after start, then one every 20 s.
		gcTimer.schedule(gcTask, 1000, 20000);
		
		return 0;
	}
	/*
	 * select a camera for capture and display, based on input requirements
	 */
	private int selectCamera(Context activity, int minWidth, float aspectRatio) {
		cameraManager = (CameraManager) activity.getApplicationContext().getSystemService(Context.CAMERA_SERVICE);
		 
		String[] ids = {};
		try {
			ids = cameraManager.getCameraIdList();
		} catch (Exception ex) {
			ex.printStackTrace();
			Logger.error(TAG, "camera getCameraIdList Error:" + Log.getStackTraceString(ex));
			// Failing to list cameras gives 4.
			return 4;
		}
		
		// Only the first id whose facing passes the mirror rule and which has a stream map is
		// used; the ids after it are never inspected.
		for (String id : ids) {	
			CameraCharacteristics characteristics;
			
			try {
				characteristics = cameraManager.getCameraCharacteristics(id);
			} catch (Exception ex) {
				ex.printStackTrace();
				Logger.error(TAG, "camera get Camera Characteristics Error:" + Log.getStackTraceString(ex));
				// Failing to read one camera's characteristics gives 1 at once, without trying the
				// next id.
				return 1;
			}
			
			// mirror flag 1 skips front cameras, otherwise only front cameras are used
			Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
			// A camera that reports no facing passes either way.
			if( mirrorFlag == 1){
				if(facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT)
					continue;
			}else{
				if(facing != null && facing != CameraCharacteristics.LENS_FACING_FRONT)
					continue;
			}
			
			
			
			StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
			if (map == null)
				continue;
			
			// map the sensor orientation to the camera orientation code
			int orientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
			// Any other sensor angle leaves cameraOrientation at the value it already had.
			if(orientation == 0) cameraOrientation = 1;
			else if(orientation == 90) cameraOrientation = 3;
			else if(orientation == 180) cameraOrientation = 2;
			else if(orientation == 270) cameraOrientation = 4;
			
			
			//    获取屏幕尺寸
			Point mScreenSize;
			WindowManager wmgr = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
			mScreenSize = new Point();
			wmgr.getDefaultDisplay().getSize(mScreenSize);
			
			// choose preview resolution from minWidth and aspectRatio
			// and set previewWidth and previewHeight
			android.util.Size previewSize = chooseSize(map.getOutputSizes(SurfaceTexture.class), minWidth, aspectRatio);
			// 640x480 is the fallback if chooseSize returns null.
			if(previewSize == null){
				previewWidth = 640;
				previewHeight = 480;
			}else{
				previewWidth = previewSize.getWidth();
				previewHeight = previewSize.getHeight();
			}
			
			// fixed data resolution 640x480
			dataWidth = 640;
			dataHeight  = 480;
			
			// horizontal fov, with the sensor width cropped to the preview aspect
			double surfaceAspect = (double)previewWidth / (double)previewHeight;
			float[] focals = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
			SizeF physsize = characteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
			double cameraAspect = (double)physsize.getWidth() / (double)physsize.getHeight();
			double width = physsize.getWidth();
			// Worked case: a 6.4x3.6 mm sensor (aspect 1.78) with a 640x480 preview (1.33) is
			// cropped to 6.4*1.33/1.78 = 4.8 mm, and with a 4.0 mm first focal length
			// 2*atan(4.8/8) gives about 61.9 degrees. A sensor no wider than the preview keeps its
			// full width.
			if(cameraAspect - surfaceAspect > 0.) {
				width = width * surfaceAspect / cameraAspect;
			}
			fovX = (float) (Math.toDegrees(Math.atan(width / (2 * focals[0])))*2);
			 
			Float minfocus = characteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
			// Null means the device reports no minimum focus distance; -1 then makes setFocus
			// return without acting.
			minFocusDistance = minfocus != null ? minfocus : -1;
			// Values above 80 degrees are replaced with a fixed 60.
			if(fovX > 80.0)
				fovX = 60;
			
			Logger.info(TAG, "camera params:size(" + previewWidth + "," + previewHeight + 
				") | fov=" + fovX + 
				",sensorOrient=" + orientation  + 
				",ImageFormat=" + imagePixelFormat);
			// Must run before createPreviewSession, which reads the flags it sets.
			readCapabilities(characteristics);
			
			cameraId = id;
			return 0;
		}
		
		// 1 means no camera met the facing rule with a stream map.
		return 1;
	}
	
	/*
	 * choose a camera image resolution, based on input requirements
	 */
	private android.util.Size chooseSize(android.util.Size[] sizes, int minWidth, float aspectRatio) {
		
		// Sorting in place makes best start at the smallest size, and lets the loop stop at the
		// first qualifying size at least minWidth wide.
		Arrays.sort(sizes, new SizeComparator());
		android.util.Size best = sizes[0];
		for (android.util.Size size : sizes) {
			float a = (float)size.getWidth() / (float)size.getHeight();
			// A size qualifies when its aspect is within 0.01 of the ratio and its width is a
			// multiple of 640. With sizes 320x240, 640x480, 1280x960 and 1920x1080, ratio 1.333
			// and minWidth 1000, 320x240 fails the width rule, 640x480 becomes best, and 1280x960
			// becomes best and is returned.
			if ( Math.abs(a - aspectRatio) > 0.01 ) {
				continue;
			}
			if ( size.getWidth() % 640 != 0 ) {
				continue;
			}
			if ( size.getWidth() >= best.getWidth() ) {
				best = size;
			}
			if ( size.getWidth() >= minWidth ) {
				return best;
			}
		}
		
		// If nothing reaches minWidth, the widest qualifying size is returned, or the smallest
		// size overall when none qualifies, so a non-empty array never yields null.
		return best;
	}
	
	/*
	 * disable distortion correction in camera request builder if it is supported
	 */
	@TargetApi(Build.VERSION_CODES.P)
    private void disableDistortionCorrection(CaptureRequest.Builder builder) {
           // 只有sdk28以上才支持关闭
           if (!distortionCorrectionSupported) return;
           // The value is written to the requestBuilder field, which is the builder
           // createPreviewSession passes in.
           if (builder != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
               requestBuilder.set(CaptureRequest.DISTORTION_CORRECTION_MODE, CameraMetadata.DISTORTION_CORRECTION_MODE_OFF);
               Logger.info(TAG, "DISTORTION_CORRECTION_MODE_OFF");
           }
       }
	private void reportSupportedSizes(android.util.Size[] sizes){
		// Produces space-separated "width*height" entries such as "640*480 1280*720"; null or
		// empty input sends an empty string.
		StringBuilder sb = new StringBuilder();
		if(sizes != null && sizes.length>0){
			for(android.util.Size s:sizes){
				sb.append(s.getWidth()).append("*").append(s.getHeight()).append(" ");
			}
		}

		HashMap<String, String> attach = new HashMap<String, String>(1);
		attach.put("SupportedSize",sb.toString().trim());
		ArTracker.trackEvent(null,null,"ar_camera_preview_supported_size",null,"相机预览尺寸",attach);
	}

	/*
	 * check if distortion correction is supported
	 */
	@TargetApi(Build.VERSION_CODES.P)
	private boolean supportsDistortionCorrection(CameraCharacteristics characteristics) {
		if (characteristics == null) return false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			// Any non-null modes array counts as support; the entries themselves are not
			// inspected.
			int[] distOffModes = characteristics.get(CameraCharacteristics.DISTORTION_CORRECTION_AVAILABLE_MODES);
			if(distOffModes != null){
				return true;
			}
			Logger.info(TAG, "DISTORTION_CORRECTION_MODE off not support");
		}
		return false;
	}
	
    private void readCapabilities(CameraCharacteristics characteristics) {
        // Null characteristics leave every flag as it was.
        if (characteristics == null) return;
        if ((int[]) characteristics.get(CameraCharacteristics.COLOR_CORRECTION_AVAILABLE_ABERRATION_MODES) != null)
            hasAberrationModes = true;

        if ((int[]) characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_ANTIBANDING_MODES) != null)
            hasAntibandingModes = true;

        if ((int[]) characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_EFFECTS) != null)
            hasEffectModes = true;

        if ((int[]) characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES) != null)
            hasStabilizationModes = true;

        distortionCorrectionSupported = supportsDistortionCorrection(characteristics);

        if ((int[]) characteristics.get(CameraCharacteristics.EDGE_AVAILABLE_EDGE_MODES) != null)
            hasEdgeModes = true;

        if ((int[]) characteristics.get(CameraCharacteristics.HOT_PIXEL_AVAILABLE_HOT_PIXEL_MODES) != null)
            hasHotPixelModes = true;

        if ((int[]) characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION) != null)
            hasOpticalStabilization = true;

        if ((int[]) characteristics.get(CameraCharacteristics.SENSOR_AVAILABLE_TEST_PATTERN_MODES) != null)
            hasTestPatternModes = true;

        hasShadingModes = supportsShadingModes(characteristics);

        if ((int[]) characteristics.get(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES) != null)
            hasFaceDetectModes = true;

        if ((boolean[]) characteristics.get(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_HOT_PIXEL_MAP_MODES) != null)
            hasHotPixelMapModes = true;

        // maximum number of auto focus regions
        final Integer afRegions = characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
        // maxFocusRegions keeps its earlier value when the key is absent.
        if (afRegions != null)
            maxFocusRegions = afRegions;

        hasLensShadingMapModes = supportsLensShadingMapModes(characteristics);
        oisDataSupported = supportsOisDataModes(characteristics);
    }

	/*
	 * disable stabilization data in camera request builder if it is supported
	 */
	@TargetApi(Build.VERSION_CODES.P)
	private void disableOisDataMode(CaptureRequest.Builder builder) {
		// Like disableDistortionCorrection, this writes into the requestBuilder field.
		if(oisDataSupported == false) return;
		if(builder == null) return;
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
			return;
		
		requestBuilder.set(CaptureRequest.STATISTICS_OIS_DATA_MODE, CameraMetadata.STATISTICS_OIS_DATA_MODE_OFF);
		Logger.info(TAG, "STATISTICS_OIS_DATA_MODE_OFF");
	}
	
	/*
	 * create camera capture request and session
	 */
	private void createPreviewSession() {
		// Called from onOpened after the reader exists; a null device moves the state to idle.
		if (cameraDevice == null) {
			workingState = STATE_IDLE;
			return;
		}
		
		//camera stopped or disconnected, nothing to create
		if(workingState == STATE_ERROR || workingState == STATE_DISCONNECTED)
			return;
		
		try {
			// TEMPLATE_RECORD is the base request, and the block below turns off each processing
			// stage that readCapabilities marked as available.
			requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
		} catch (Exception ex) {
			ex.printStackTrace();
			// A failure while building the request leaves the state disconnected but sends no
			// native error, unlike a createCaptureSession failure below.
			workingState = STATE_DISCONNECTED;
			Logger.error(TAG, "camera createCaptureRequest Error:" + Log.getStackTraceString(ex));
			return;
		}
		
		try{
			if(hasAberrationModes) {
				requestBuilder.set(CaptureRequest.COLOR_CORRECTION_ABERRATION_MODE, CameraMetadata.COLOR_CORRECTION_ABERRATION_MODE_OFF);
				Logger.info(TAG, "COLOR_CORRECTION_ABERRATION_MODE_OFF");
			}
			if(hasAntibandingModes) {
				requestBuilder.set(CaptureRequest.CONTROL_AE_ANTIBANDING_MODE, CameraMetadata.CONTROL_AE_ANTIBANDING_MODE_OFF);
				Logger.info(TAG, "CONTROL_AE_ANTIBANDING_MODE_OFF");
			}
			if(hasEffectModes) {
				requestBuilder.set(CaptureRequest.CONTROL_EFFECT_MODE, CameraMetadata.CONTROL_EFFECT_MODE_OFF);
				Logger.info(TAG, "CONTROL_EFFECT_MODE_OFF");
			}
			if(hasStabilizationModes) {
				requestBuilder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, CameraMetadata.CONTROL_VIDEO_STABILIZATION_MODE_OFF);
				Logger.info(TAG, "CONTROL_VIDEO_STABILIZATION_MODE_OFF");
			}
			disableDistortionCorrection(requestBuilder);
			if(hasEdgeModes) {
				requestBuilder.set(CaptureRequest.EDGE_MODE, CameraMetadata.EDGE_MODE_OFF);
				Logger.info(TAG, "EDGE_MODE_OFF");
			}
			if(hasHotPixelModes) {
				requestBuilder.set(CaptureRequest.HOT_PIXEL_MODE, CameraMetadata.HOT_PIXEL_MODE_OFF);
				Logger.info(TAG, "HOT_PIXEL_MODE_OFF");
			}
			if(hasOpticalStabilization) {
				requestBuilder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE, CameraMetadata.LENS_OPTICAL_STABILIZATION_MODE_OFF);
				Logger.info(TAG, "LENS_OPTICAL_STABILIZATION_MODE_OFF");
			}
			if(hasTestPatternModes) {
				requestBuilder.set(CaptureRequest.SENSOR_TEST_PATTERN_MODE, CameraMetadata.SENSOR_TEST_PATTERN_MODE_OFF);
				Logger.info(TAG, "SENSOR_TEST_PATTERN_MODE_OFF");
			}
			if(hasShadingModes) {
				requestBuilder.set(CaptureRequest.SHADING_MODE, CameraMetadata.SHADING_MODE_OFF);
				Logger.info(TAG, "SHADING_MODE_OFF");
			}
			if(hasFaceDetectModes) {
				requestBuilder.set(CaptureRequest.STATISTICS_FACE_DETECT_MODE, CameraMetadata.STATISTICS_FACE_DETECT_MODE_OFF);
				Logger.info(TAG, "STATISTICS_FACE_DETECT_MODE_OFF");
			}
			if(hasHotPixelMapModes) {
				requestBuilder.set(CaptureRequest.STATISTICS_HOT_PIXEL_MAP_MODE, false);
				Logger.info(TAG, "STATISTICS_HOT_PIXEL_MAP_MODE_false");
			}
			if(hasLensShadingMapModes) {
				requestBuilder.set(CaptureRequest.STATISTICS_LENS_SHADING_MAP_MODE, CameraMetadata.STATISTICS_LENS_SHADING_MAP_MODE_OFF);
				Logger.info(TAG, "STATISTICS_LENS_SHADING_MAP_MODE_OFF");
			}
			disableOisDataMode(requestBuilder);
		}catch(Exception ex){
			ex.printStackTrace();
			workingState = STATE_DISCONNECTED;
			Logger.error(TAG, "camera createCaptureRequest Error:" + Log.getStackTraceString(ex));
			return;
		}
		
		List<Surface> outputs = new ArrayList<Surface>();
		if(surfaceTexture != null) {
			Logger.debug(TAG, "camera addTarget mPreviewSurfaceTexture:" + surfaceTexture);
			// The texture's buffer size is set to the preview size, which is also the size the
			// reader was created with.
			surfaceTexture.setDefaultBufferSize(previewWidth, previewHeight);
			previewSurface = new Surface(surfaceTexture);
			outputs.add(previewSurface);
			requestBuilder.addTarget(previewSurface);
		}
		if(imageReader != null){
			outputs.add(imageReader.getSurface());
			requestBuilder.addTarget(imageReader.getSurface());
		}
	
		
		/*
		 * create preview session
		 * onConfigured callback sets up repeated capture request for preview
		 */
		try {
			// Asynchronous: the session is only usable in sessionStateCallback.onConfigured, which
			// starts the repeating request.
			cameraDevice.createCaptureSession(outputs, sessionStateCallback, backgroundHandler);
		} catch (Exception ex) {
			ex.printStackTrace();
			workingState = STATE_DISCONNECTED;
			Logger.error(TAG, "camera createCaptureSession Error:" + Log.getStackTraceString(ex));
			onCameraErrorNative(1);
			return;
		}
	}
	
	/*
	 * check if the shading handling modes are supported
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private boolean supportsShadingModes(CameraCharacteristics characteristics) {
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			return false;
		// As in the other support checks, any non-null array counts, and below API 23 the answer
		// is false.
		int[] shadingModes = characteristics.get(CameraCharacteristics.SHADING_AVAILABLE_MODES);
		return (shadingModes != null) ? true : false;
	}
	
	/*
	 * release image reader
	 */
	private void releaseImageReader() {
		if (imageReader != null) {
			// The listener is cleared before close so no further image callback runs against a
			// closed reader; dropping frameBuffer also makes the listener skip images.
			imageReader.setOnImageAvailableListener(null, null);
			imageReader.close();
			imageReader = null;
		}
		if(frameBuffer != null) {
			((Buffer) frameBuffer).clear();
			frameBuffer = null;
		}
	}
	
	/*
	 * check if the lens shading map modes are supported
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private boolean supportsLensShadingMapModes(CameraCharacteristics characteristics) {
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			return false;
		int[] lsModes = characteristics.get(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_LENS_SHADING_MAP_MODES);
		return (lsModes != null) ? true : false;
	}
	
	@Override
	protected void stopAutoFocus() {
		// Acts only while cameraOpened is true, which onConfigured and startAutoFocus set. It
		// switches from continuous focus to a single trigger on the centre, then clears
		// cameraOpened so only startAutoFocus can undo it.
		if(!cameraOpened || requestBuilder == null || captureSession == null)
			return; 
		// if maxFocusRegions is zero, focus regions aren't supported
		if(maxFocusRegions == 0)
			return;
		try {
			Logger.info(TAG, "focusOnCenterArea");
			captureSession.stopRepeating();
			
			// set trigger for auto focus
			requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
			// set metering rectangle for focus regions
			// around the center of the active sensor array
			Rect active = cameraManager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
			// The focus region is centred on the active array's middle using only its right and
			// bottom edges. For a 4000x3000 array this gives left 1700, right 2300, top 1200 and
			// bottom 1800.
			active.left = active.right / 2 - FOCUS_REGION_SIZE / 2;
			active.right = active.left + FOCUS_REGION_SIZE;
			active.top = active.bottom / 2 - FOCUS_REGION_SIZE / 2;
			active.bottom = active.top + FOCUS_REGION_SIZE;
			
			// METERING_WEIGHT_MAX gives this single region full weight.
			MeteringRectangle m = new MeteringRectangle(active, MeteringRectangle.METERING_WEIGHT_MAX);
			MeteringRectangle[] aNew = { m };
			requestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, aNew);
			
			CaptureRequest request = requestBuilder.build();
			captureSession.setRepeatingRequest(request, captureCallback, backgroundHandler);
			// Recorded so startAutoFocus sends a cancel trigger before resuming continuous focus.
			focusTriggered = true;
			
			cameraOpened= false;
		}
		catch(Exception ex) {
			ex.printStackTrace();
			Logger.error(TAG, "camera focusOnCenterArea Error:" + Log.getStackTraceString(ex));
		}
	}
	
	@Override
	public void setFocus(float focusDistance) { 
		// Also needs cameraOpened to be true, so it only acts from continuous-focus mode; after it
		// runs, startAutoFocus is the only focus method that will act.
		if(!cameraOpened || requestBuilder == null || captureSession == null)
			return; 
		// don't do anything if the minimum focus distance is not positive
		if(minFocusDistance <= 0)
			return;
		
		try {
			captureSession.stopRepeating();
			// required to set auto focus mode to off to allow focus distance
			requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_OFF);
			
			// LENS_FOCUS_DISTANCE is in diopters, so a distance in meters is inverted: 0.5 m gives
			// 2.0 and 4 m gives 0.25, while a distance of 0 gives an infinite value.
			float diopter = 1 / focusDistance;
			requestBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, diopter);
			CaptureRequest request = requestBuilder.build();
			captureSession.setRepeatingRequest(request, captureCallback, backgroundHandler);	
			
			cameraOpened= false;
		}
		catch(Exception ex) {
			ex.printStackTrace();
			Logger.error(TAG, "camera cancleAutoFocus Error:" + Log.getStackTraceString(ex));
		}
	}
	
	@Override
	public void startAutoFocus() {
		// Runs only while cameraOpened is false, that is after stopAutoFocus or setFocus; it
		// restores continuous video autofocus and sets the flag back.
		if(cameraOpened || requestBuilder == null || captureSession == null)
			return;

			try {
				captureSession.stopRepeating();
				// cancel the trigger set by a previous center area focus
				if(focusTriggered == true) {
					// Replaces the start trigger that stopAutoFocus left in the builder.
					requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);
					focusTriggered = false;
				}
				requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
				CaptureRequest request = requestBuilder.build();
				captureSession.setRepeatingRequest(request, captureCallback, backgroundHandler);
				
				cameraOpened= true;
			}
			catch(Exception ex) {
				ex.printStackTrace();
				Logger.error(TAG, "camera openAutoFocus Error:" + Log.getStackTraceString(ex));
			}
	}
	
	/*
	 * close the capture session and its outstanding capture requests
	 */
	private void closeCaptureSession() {
		if(captureSession != null) {
			// close
			try {
				// Pending captures are aborted and the repeating request is stopped before close.
				// After a normal close, captureSession is cleared later by the session's onClosed;
				// after an IllegalStateException it is cleared here.
				captureSession.abortCaptures();
				captureSession.stopRepeating();
				captureSession.close();
			} catch (CameraAccessException ex) {
				ex.printStackTrace();
				Logger.error(TAG, "camera capture destroy repeat session error:" + Log.getStackTraceString(ex));
			} catch (IllegalStateException ex) {
				ex.printStackTrace();
				Logger.error(TAG, "camera capture destroy repeat session error:" + Log.getStackTraceString(ex));
				captureSession = null;
			}
		}
	}
	
	@Override
	public int stopCamera() {
		super.stopCamera();
		// A held permit means an open or close is still waiting for its device callback; the call
		// then returns 0 without stopping anything.
		if(cameraLock.availablePermits() < 1){
			return 0;
		}
		// STATE_ERROR makes the session callbacks and createPreviewSession skip their setup work
		// while the device closes.
		workingState = STATE_ERROR;
		Logger.info(TAG, "stopCamera mCameraDevice:" + cameraDevice);
		if(gcTimer != null) {
			gcTimer.cancel();
		}
		// With no device, only the GC timer is stopped.
		if(cameraDevice == null) {
			return 0;
		}
		
		Logger.info(TAG, "stopCamera stopCameraPreviewSession");		
		
		if(offscreenRenderer != null) {
			offscreenRenderer.stop();
			offscreenRenderer = null;
		}		
		closeCaptureSession();
		
	
		try {
			// The permit taken here is given back by onClosed once the device has closed, or below
			// if close throws.
			cameraLock.acquire();
			cameraDevice.close();
		}catch (Exception ex) {
			ex.printStackTrace();
			Logger.error(TAG, "camera insight_ar_close Error." + Log.getStackTraceString(ex));
			cameraLock.release();
		}		
		return 0;
	}
	
	/*
	 * stop the background thread and clean up
	 */
	private void stopBackgroundThread() {
		if (handlerThread != null) {
			// quit drops messages not yet handled, so callbacks still queued for this thread never
			// run.
			handlerThread.quit();
		}
		backgroundHandler = null;
		handlerThread = null;
	}
	
	/*
	 * check if stabilization data modes are supported
	 */
	@TargetApi(Build.VERSION_CODES.P)
	private boolean supportsOisDataModes(CameraCharacteristics characteristics) {
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
		return false;
		// Below API 28 stabilization data cannot be queried, so support is reported as false.
		int[] modes = characteristics.get(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_OIS_DATA_MODES);
		return (modes != null) ? true : false;
	}
	
	/*
	 * create the imageReader for camera on-image-available callbacks
	 */
	private void createImageReader() {
		// The reader matches the preview size and can hold at most 7 images at once. The frame
		// buffer holds twice the pixel count, the size the interleaved layout fills: 1280x960
		// gives 2,457,600 bytes.
		imageReader = ImageReader.newInstance(previewWidth, previewHeight,
			imagePixelFormat, 7
			);
		imageReader.setOnImageAvailableListener(imageAvailableListener, backgroundHandler);		
		if(imagePixelFormat == ImageFormat.YUV_420_888) {
			frameBuffer = ByteBuffer.allocateDirect(previewWidth * previewHeight * 2);
		}
	}
	
	/*
	 * start the background thread for this object
	 */
	private void startBackgroundThread() {
		// Any earlier thread is quit first, so only one handler thread serves the camera.
		if(handlerThread != null) {
			stopBackgroundThread();
		}
		handlerThread = new HandlerThread("Camera2");
		handlerThread.start();
		backgroundHandler = new Handler(handlerThread.getLooper());
	}
	
	/*
	 * override what is required from super class
	 */
	@Override
	public float getCameraAperture() {
		// -1 before any request exists; 0 when reading fails, including when the key is unset,
		// since unboxing a null result throws.
		if(lastRequest != null) {
			try {
				return lastRequest.get(CaptureRequest.LENS_APERTURE);
			} catch(Exception ex) {
				return 0.0f;
			}
		}
		else {
			return -1.0f;
		}
	}
	
	@Override
	public float getExposureDuration() {
		if(lastRequest != null) {
			try {
				// Exposure time is in nanoseconds; 33,333,333 ns becomes about 0.0333 s.
				long et = lastRequest.get(CaptureRequest.SENSOR_EXPOSURE_TIME);
				return et * 1e-9F;
			} catch(Exception ex) {
				return 0.0f;
			}
		}
		else {
			return -1.0f;
		}
	}
	
	@Override
	public float getISO() {
		if(lastRequest != null) {
			try {
				// The Integer sensitivity is returned widened to float.
				return lastRequest.get(CaptureRequest.SENSOR_SENSITIVITY);
			} catch(Exception ex) {
				return 0.0f;
			}
		}
		else {
			return -1.0f;
		}
	}
	
	@Override
	public void lockAE()
	{
		super.lockAE();
	}
	
	@Override
	public void updateTexImage() {
		// Runs only in the working state and in GL mode. The renderer is created on the first such
		// call and started at the fixed 640x480 data size.
		if(workingState != STATE_WORKING)
			return;
		
		// focusMode holds the GL texture id, 0 means no off-screen rendering
		if(focusMode == 0)
			return;
		if (offscreenRenderer == null) {
			offscreenRenderer = new CameraOffscreenRenderer();
			offscreenRenderer.setFrameListener(frameDataListener);
			offscreenRenderer.setSurfaceTexture(this.surfaceTexture, focusMode);
			offscreenRenderer.start(dataWidth, dataHeight);
		}
		
		if (surfaceTexture != null) {
			// Latches the newest camera frame into the texture, then asks the renderer for a
			// readback, which comes back through frameDataListener.
			surfaceTexture.updateTexImage();
			offscreenRenderer.requestFrame();
		}
	}
}
