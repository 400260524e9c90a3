/*
 * Renders the route-plan settings list and the single-choice dialogs that edit it, all backed by
 * one RouteSettingsViewModel. The screen keeps one boolean per dialog. Tapping a choice row sets
 * its flag, and the matching routeSettingDialog opens, seeded with the model's current label. OK
 * passes the chosen string to the model's setter and then clears the flag, while Cancel or dismiss
 * only clears it. The two switch rows keep local state, seeded from the model when first composed,
 * and write each toggle back; the choice rows show values collected from the model's flows.
 */
package com.miretra.tenfour.ui.findfuel.view.routeplan

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.miretra.tenfour.R
import com.miretra.tenfour.ui.BackoffTheme
import com.miretra.tenfour.ui.findfuel.viewmodel.RouteSettingsViewModel
import org.koin.androidx.compose.koinViewModel

/**
 * Entry composable for the settings page; the model defaults to the Koin-provided
 * RouteSettingsViewModel, so callers normally pass nothing. It lays out the rows in a scrolling
 * column and then composes whichever dialogs have their flag set, wiring each row's click callback
 * to the flag of its own dialog.
 */
@Composable
fun routePlanSettingsScreen(
    model: RouteSettingsViewModel = koinViewModel()
) {
    // Dialog visibility lives here rather than in the model. It is held with remember, so it
    // survives recomposition but not a rebuild of the composition, such as after a configuration
    // change, which closes any open dialog.
    val showVehicleTypeDialog = remember { mutableStateOf(false) }
    val showHazeMatTypeDialog = remember { mutableStateOf(false) }
    val showClassOverridesDialog = remember { mutableStateOf(false) }
    val showTruckConfigDialog = remember { mutableStateOf(false) }
    //Setting Items
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .padding(10.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Call order is screen order, top to bottom. All rows share the same model instance, so
        // every getter and setter below reads and writes the same settings.
        allowBorderCrossing(routeSettingsViewModel = model)
        discourageToll(routeSettingsViewModel = model)
        vehicleType(
            routeSettingsViewModel = model,
            onVehicleTypeClick = { showVehicleTypeDialog.value = true }
        )
        hazeMatType(
            routeSettingsViewModel = model,
            onHazeMatTypeClick = { showHazeMatTypeDialog.value = true }
        )
        classOverrides(
            routeSettingsViewModel = model,
            onClassOverridesClick = { showClassOverridesDialog.value = true }
        )
        truckConfiguration(
            routeSettingsViewModel = model,
            onTruckConfigClick = { showTruckConfigDialog.value = true }
        )
    }
    //Dynamic Dialogs
    BackoffTheme {
        // The dialogs sit outside the scrolling column and only this group is wrapped in
        // BackoffTheme. Dialog opens its own window, so where it appears in this layout does not
        // affect where it shows on screen.
        Column {
            //Vehicle Type Dialog
            if (showVehicleTypeDialog.value) {
                // prevValue is read from the model each time this branch composes, so reopening
                // the dialog after a change starts from the newly saved label. onDone saves first
                // and then closes.
                routeSettingDialog(
                    onCancel = { showVehicleTypeDialog.value = false },
                    onDone = {
                        model.setVehicleTypeLabel(it)
                        showVehicleTypeDialog.value = false
                    },
                    title = stringResource(R.string.vehicle_type),
                    radioOptions = stringArrayResource(R.array.vehicle_type_array),
                    prevValue = model.getVehicleTypeLabel()
                )
            }
            //HazMat Type Dialog
            if (showHazeMatTypeDialog.value) {
                // Same open, save and close cycle as the vehicle dialog, using the hazmat label
                // getter and setter and the hazmat option array.
                routeSettingDialog(
                    onCancel = { showHazeMatTypeDialog.value = false },
                    onDone = {
                        model.setHazmatTypeLabel(it)
                        showHazeMatTypeDialog.value = false
                    },
                    title = stringResource(R.string.hazmat_type),
                    radioOptions = stringArrayResource(R.array.hazmat_type_array),
                    prevValue = model.getHazmatTypeLabel()
                )
            }
            //Class Overrides Dialog
            if (showClassOverridesDialog.value) {
                // Same cycle for class overrides. The options come from
                // R.array.class_override_array, so a saved label only preselects an option if it
                // matches one of those strings exactly.
                routeSettingDialog(
                    onCancel = { showClassOverridesDialog.value = false },
                    onDone = {
                        model.setClassOverrideLabel(it)
                        showClassOverridesDialog.value = false
                    },
                    title = stringResource(R.string.class_overrides),
                    radioOptions = stringArrayResource(R.array.class_override_array),
                    prevValue = model.getClassOverrideLabel()
                )
            }
            //Truck Configuration Dialog
            if (showTruckConfigDialog.value) {
                // Same cycle for truck configuration, which is the last of the four flag-driven
                // dialogs.
                routeSettingDialog(
                    onCancel = { showTruckConfigDialog.value = false },
                    onDone = {
                        model.setTruckConfigurationLabel(it)
                        showTruckConfigDialog.value = false
                    },
                    title = stringResource(R.string.truck_configuration),
                    radioOptions = stringArrayResource(R.array.truck_configuration_array),
                    prevValue = model.getTruckConfigurationLabel()
                )
            }
        }
    }
}

/**
 * Switch row for border crossing. The checked state is kept locally so the switch responds at
 * once, and each change is also pushed to the model through setBorderCrossingValue.
 */
@Composable
fun allowBorderCrossing(
    routeSettingsViewModel: RouteSettingsViewModel
) {
    // The model is read only the first time this row is composed. Later changes made to the model
    // from elsewhere do not move the switch until the row leaves and re-enters composition.
    val checked =
        remember { mutableStateOf(routeSettingsViewModel.isBorderCrossingSelected()) }
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The label is the only weighted child in the Row, so it takes all the width the
            // switch leaves over, whatever the weight value. That pushes the switch to the right
            // edge.
            Text(
                text = stringResource(R.string.allow_border_crossing),
                modifier = Modifier.weight(0.25f),
                style = TextStyle(
                    color = colorResource(R.color.c_1D2C38),
                    fontSize = 16.sp,
                    fontWeight = FontWeight(400),
                    lineHeight = 24.sp
                )
            )
            // Checked and unchecked use identical thumb and track colours, so only the thumb
            // position shows the state. The local state and the model are updated together in one
            // callback to keep them in step.
            Switch(
                checked = checked.value,
                onCheckedChange = {
                    checked.value = it
                    routeSettingsViewModel.setBorderCrossingValue(it)
                },
                colors = SwitchDefaults.colors(
                    checkedThumbColor = Color.White,
                    checkedTrackColor = Color.Black,
                    uncheckedThumbColor = Color.White,
                    uncheckedTrackColor = Color.Black
                )
            )
        }
        //Divider #1
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp),
            color = colorResource(R.color.item_divider_color)
        )
    }
}

/**
 * Switch row for discouraging tolls, built the same way as the border-crossing row. It reads the
 * model through isDiscourageTollsSelected and writes through setDiscourageTollsSelected.
 */
@Composable
fun discourageToll(
    routeSettingsViewModel: RouteSettingsViewModel
) {
    // Seeded from the model once on first composition. After that, only this switch's own callback
    // changes it.
    val checked =
        remember { mutableStateOf(routeSettingsViewModel.isDiscourageTollsSelected()) }
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // As in the border row, this sole weighted child fills the width left by the switch.
            Text(
                text = stringResource(R.string.discourage_tolls),
                modifier = Modifier.weight(0.25f),
                style = TextStyle(
                    color = colorResource(R.color.c_1D2C38),
                    fontSize = 16.sp,
                    fontWeight = FontWeight(400),
                    lineHeight = 24.sp
                )
            )
            // Every toggle updates the local state that drives the switch and also the model.
            Switch(
                checked = checked.value,
                onCheckedChange = {
                    checked.value = it
                    routeSettingsViewModel.setDiscourageTollsSelected(it)
                },
                colors = SwitchDefaults.colors(
                    checkedThumbColor = Color.White,
                    checkedTrackColor = Color.Black,
                    uncheckedThumbColor = Color.White,
                    uncheckedTrackColor = Color.Black
                )
            )
        }
        //Divider #1
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp),
            color = colorResource(R.color.item_divider_color)
        )
    }
}

/**
 * Tappable row showing the current vehicle type. It does not open anything itself; the click is
 * passed up through onVehicleTypeClick so the screen can raise its dialog flag.
 */
@Composable
fun vehicleType(
    routeSettingsViewModel: RouteSettingsViewModel,
    onVehicleTypeClick: () -> Unit
) {
    // collectAsState subscribes to the model's flow, and this row recomposes whenever a new value
    // is emitted. That is how a label saved from the dialog reaches the screen, unlike the switch
    // rows.
    val vehicleType by routeSettingsViewModel.vehicleType.collectAsState()
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        // clickable comes after padding in the chain, so only the area inside the 16dp padding
        // reacts to taps. The divider below is outside the Row and is not clickable.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 16.dp)
                .clickable(onClick = onVehicleTypeClick),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weighted two-line column takes the width left by the arrow icon. The label is on
            // top, with the smaller grey value text under it.
            Column(
                modifier = Modifier.weight(0.25f)
            ) {
                //Vehicle Type Label
                Text(
                    text = stringResource(R.string.vehicle_type),
                    style = TextStyle(
                        color = colorResource(R.color.c_1D2C38),
                        fontSize = 16.sp,
                        fontWeight = FontWeight(400),
                        lineHeight = 24.sp
                    )
                )
                //Vehicle Type Value
                Text(
                    text = vehicleType,
                    style = TextStyle(
                        color = colorResource(R.color.c_515F6B),
                        fontSize = 14.sp,
                        fontWeight = FontWeight(400),
                        lineHeight = 20.sp
                    )
                )
            }
            // Trailing chevron. It is decorative and has no click handler of its own, so taps on
            // it fall to the Row's clickable.
            Icon(
                painter = painterResource(R.drawable.ic_right_arrow),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(end = 12.dp),
                tint = colorResource(id = R.color.neutral_primary)
            )
        }
        //Divider #1
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp),
            color = colorResource(R.color.item_divider_color)
        )
    }
}

/**
 * Hazmat row, the same layout as vehicleType. Its value comes from the model's hazeMatType flow,
 * and its click is passed up through onHazeMatTypeClick.
 */
@Composable
fun hazeMatType(
    routeSettingsViewModel: RouteSettingsViewModel,
    onHazeMatTypeClick: () -> Unit
) {
    // Recomposes the row whenever the hazeMatType flow emits.
    val hazeMatType by routeSettingsViewModel.hazeMatType.collectAsState()
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 16.dp)
                .clickable(onClick = onHazeMatTypeClick),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier.weight(0.25f)
            ) {
                //Hazmat Type Label
                Text(
                    text = stringResource(R.string.hazmat_type),
                    style = TextStyle(
                        color = colorResource(R.color.c_1D2C38),
                        fontSize = 16.sp,
                        fontWeight = FontWeight(400),
                        lineHeight = 24.sp
                    )
                )
                //Hazmat Type Value
                Text(
                    text = hazeMatType,
                    style = TextStyle(
                        color = colorResource(R.color.c_515F6B),
                        fontSize = 14.sp,
                        fontWeight = FontWeight(400),
                        lineHeight = 20.sp
                    )
                )
            }
            Icon(
                painter = painterResource(R.drawable.ic_right_arrow),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(end = 12.dp),
                tint = colorResource(id = R.color.neutral_primary)
            )
        }
        //Divider #1
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp),
            color = colorResource(R.color.item_divider_color)
        )
    }
}

/**
 * Class-override row, the same layout as vehicleType, driven by the model's classOverride flow.
 */
@Composable
fun classOverrides(
    routeSettingsViewModel: RouteSettingsViewModel,
    onClassOverridesClick: () -> Unit
) {
    // Recomposes the row whenever the classOverride flow emits.
    val classOverride by routeSettingsViewModel.classOverride.collectAsState()
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 16.dp)
                .clickable(onClick = onClassOverridesClick),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier.weight(0.25f)
            ) {
                //Class Overrides Label
                Text(
                    text = stringResource(R.string.class_overrides),
                    style = TextStyle(
                        color = colorResource(R.color.c_1D2C38),
                        fontSize = 16.sp,
                        fontWeight = FontWeight(400),
                        lineHeight = 24.sp
                    )
                )
                //Class Overrides Value
                Text(
                    text = classOverride,
                    style = TextStyle(
                        color = colorResource(R.color.c_515F6B),
                        fontSize = 14.sp,
                        fontWeight = FontWeight(400),
                        lineHeight = 20.sp
                    )
                )
            }
            Icon(
                painter = painterResource(R.drawable.ic_right_arrow),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(end = 12.dp),
                tint = colorResource(id = R.color.neutral_primary)
            )
        }
        //Divider #1
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp),
            color = colorResource(R.color.item_divider_color)
        )
    }
}

/**
 * Truck-configuration row, the same layout as vehicleType, driven by the model's
 * truckConfiguration flow.
 */
@Composable
fun truckConfiguration(
    routeSettingsViewModel: RouteSettingsViewModel,
    onTruckConfigClick: () -> Unit
) {
    // Recomposes the row whenever the truckConfiguration flow emits.
    val truckConfig by routeSettingsViewModel.truckConfiguration.collectAsState()
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 16.dp)
                .clickable(onClick = onTruckConfigClick),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier.weight(0.25f)
            ) {
                //Truck Configuration Label
                Text(
                    text = stringResource(R.string.truck_configuration),
                    style = TextStyle(
                        color = colorResource(R.color.c_1D2C38),
                        fontSize = 16.sp,
                        fontWeight = FontWeight(400),
                        lineHeight = 24.sp
                    )
                )
                //Truck Configuration Value
                Text(
                    text = truckConfig,
                    style = TextStyle(
                        color = colorResource(R.color.c_515F6B),
                        fontSize = 14.sp,
                        fontWeight = FontWeight(400),
                        lineHeight = 20.sp
                    )
                )
            }
            Icon(
                painter = painterResource(R.drawable.ic_right_arrow),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(end = 12.dp),
                tint = colorResource(id = R.color.neutral_primary)
            )
        }
        //Divider #1
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp),
            color = colorResource(R.color.item_divider_color)
        )
    }
}

/**
 * Modal single-choice picker. It preselects prevValue in radioOptions, tracks the latest tap, and
 * hands it to onDone on OK. Cancel, back and outside taps all route to onCancel, and closing is
 * left to the caller, which must clear its own flag in both callbacks.
 */
@Composable
fun routeSettingDialog(
    onCancel: () -> Unit,
    onDone: (String) -> Unit,
    title: String,
    radioOptions: Array<String>,
    prevValue: String
) {
    // Maps the previous label to a position. For options ["A", "B", "C"], "B" gives 1. A label not
    // in the list gives -1 from indexOf and becomes 0, so the first option is highlighted.
    var selectedIndex = 0
    try {
        selectedIndex = radioOptions.indexOf(prevValue)
        if (selectedIndex == -1) selectedIndex = 0
    } catch (e: Exception) {
        selectedIndex = 0
    }
    // Holds the value OK will report. It starts as prevValue and is replaced by each tap through
    // the callback passed to routeSettingRadioButtons. It is a plain var, not state, because
    // nothing on screen reads it.
    var selectedValue = prevValue
    // usePlatformDefaultWidth = false removes the platform's default dialog width limit, so the
    // card's fillMaxWidth(0.85f) can size it to 85% of the window.
    Dialog(
        onDismissRequest = { onCancel.invoke() },
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Card(
            modifier = Modifier
                .fillMaxWidth(0.85f)
                .border(2.dp, Color.Transparent),
            shape = RoundedCornerShape(18.dp),
            elevation = 5.dp
        ) {
            Column(modifier = Modifier.padding(16.dp)) {
                Text(
                    text = title,
                    style = TextStyle(
                        color = colorResource(R.color.c_1D2C38),
                        fontSize = 20.sp,
                        fontWeight = FontWeight(500)
                    )
                )
                // The radio group owns the visible selection, and this callback only mirrors each
                // pick into selectedValue. selectedIndex must be a valid position, which the
                // fallback to 0 above provides for any non-empty options array.
                routeSettingRadioButtons(
                    radioOptions = radioOptions,
                    selectedIndex = selectedIndex,
                    updatedSelectedValue = { selectedValue = it }
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End
                ) {
                    TextButton(onClick = { onCancel.invoke() }) {
                        Text(text = stringResource(android.R.string.cancel))
                    }
                    // OK reports the last tapped option, or prevValue if nothing was tapped. The
                    // dialog does not close itself here; the caller's onDone does that.
                    TextButton(onClick = { onDone.invoke(selectedValue) }) {
                        Text(text = stringResource(android.R.string.ok))
                    }
                }
            }
        }
    }
}

/**
 * Vertical list of radio rows, one per option. The selected text is kept in local state for
 * drawing, and each pick is reported through updatedSelectedValue so the parent can keep the same
 * value.
 */
@Composable
fun routeSettingRadioButtons(
    radioOptions: Array<String>,
    selectedIndex: Int,
    updatedSelectedValue: (String) -> Unit
) {
    // Destructured into the current value and its setter. The initial option is taken from
    // selectedIndex only on first composition. An empty radioOptions would fail here, since index
    // 0 would not exist.
    val (selectedValue, setSelectedValue) = remember { mutableStateOf(radioOptions[selectedIndex]) }

    Column(modifier = Modifier.fillMaxWidth()) {
        // Selection is compared by text, not position. If the array held the same string twice,
        // both rows would show as selected, and a divider follows every row, including the last.
        radioOptions.forEach { text ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp)
                    .selectable(
                        selected = text == selectedValue,
                        onClick = {
                            setSelectedValue(text)
                            updatedSelectedValue.invoke(text)
                        }
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The option text is the weighted child, so it fills the row and pushes the radio
                // button to the right edge.
                Text(
                    text = text,
                    modifier = Modifier
                        .padding(start = 5.dp)
                        .weight(0.25f),
                    style = TextStyle(
                        color = colorResource(R.color.c_1D2C38),
                        fontSize = 18.sp,
                        fontWeight = FontWeight(400),
                        lineHeight = 24.sp
                    )
                )
                // The button repeats the row's own selectable handler, so tapping the text or the
                // button has the same effect. Selected and unselected share one colour, so only
                // the inner dot marks the choice.
                RadioButton(
                    selected = (text == selectedValue),
                    onClick = {
                        setSelectedValue(text)
                        updatedSelectedValue.invoke(text)
                    },
                    colors = RadioButtonDefaults.colors(
                        selectedColor = MaterialTheme.colorScheme.secondary,
                        unselectedColor = MaterialTheme.colorScheme.secondary
                    )
                )
            }
            //Divider #1
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = colorResource(R.color.item_divider_color)
            )
        }
    }
}
