/*
 * Callback contract between an ad element and its host: load, error, click and close events,
 * access to the AdContext, and float setters for extra alpha, rotation, visibility, position,
 * scale and pivot.
 */
package app.ui.animation;

import ad.view.fling.AdContext;

public interface AdCallback {

	public void onLoad();

	public void onError(String message);

	public void onClick();

	public void onClose();

	public AdContext getEngineUtil();

	public void setActive(float b);

	public void setExtraAlpha(float f);

	public void setExtraRotation(float f);

	public void setExtraRotationX(float f);

	public void setExtraRotationY(float f);

	public void setVisibility(float extra);

	public void setPosition(float e, float f);

	public void setScale(float e, float f);

	public void setPivot(float length, float f);
}
