// Stand-in for the image cropping library, which no registry here serves: the guideline choice,
// which the stand-in's crop, having no screen, does not draw.
package com.theartofdev.edmodo.cropper;

public class CropImageView {

	public enum Guidelines {
		ON
	}
}
