// Stand-in for the CardinalCommerce 3-D Secure SDK (com.cardinalcommerce), which no registry here
// serves: the challenge-screen styling; each class only keeps the values set.
package com.cardinalcommerce.shared.userinterfaces

import com.cardinalcommerce.shared.models.enums.ButtonType

open class Customization {
    var textColor: String? = null
    var textFontName: String? = null
    var textFontSize: Int = 0
}

class ButtonCustomization : Customization() {
    var backgroundColor: String? = null
    var cornerRadius: Int = 0
}

class ToolbarCustomization : Customization() {
    var buttonText: String? = null
    var headerText: String? = null
}

class TextBoxCustomization : Customization() {
    var borderColor: String? = null
    var borderWidth: Int = 0
    var cornerRadius: Int = 0
}

class LabelCustomization : Customization() {
    var headingTextColor: String? = null
    var headingTextFontName: String? = null
    var headingTextFontSize: Int = 0
}

class UiCustomization {
    var toolbarCustomization: ToolbarCustomization? = null
    var textBoxCustomization: TextBoxCustomization? = null
    var labelCustomization: LabelCustomization? = null

    private val buttonCustomizations = mutableMapOf<ButtonType, ButtonCustomization>()

    fun setButtonCustomization(customization: ButtonCustomization, type: ButtonType) {
        buttonCustomizations[type] = customization
    }

    fun getButtonCustomization(type: ButtonType): ButtonCustomization? = buttonCustomizations[type]
}
