/*
 * Keeps a country picker and a phone field in step both ways. Picking a country rewrites the field
 * to that dial code unless the field already starts with it. Typing is reformatted by format(),
 * and onPhoneChanged then moves the picker to the typed code. initUI must run before initCodes,
 * because initCodes uses the views it looks up. Both the keyboard's Send action and the send
 * button call the subclass's send(), which can use validate() to get the E.164 number.
 */
package com.prirelio.goberiim.countrycode;

import android.app.Fragment;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.prirelio.goberiim.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Country picker and phone field shared by the phone screens. Dial codes and validation come from
 * libphonenumber. The field always reads "+<dial code> <national digits>", which is what the
 * subclasses split on the first space.
 */
public abstract class BaseFlagFragment extends Fragment implements OnPhoneChangedListener
{
    protected EditText mPhoneEdit;
    protected Spinner mSpinner;

    private final PhoneNumberUtil mPhoneUtil = PhoneNumberUtil.getInstance();
    /**
     * Region codes in picker order: an index here is the spinner position of the same region.
     */
    private final List<String> mRegions = new ArrayList<String>();
    /**
     * True while afterTextChanged rewrites the field, so the nested call that the rewrite itself
     * triggers returns at once instead of looping.
     */
    private boolean mFormatting;

    protected abstract void send();

    protected void initUI(View rootView)
    {
        mSpinner = (Spinner) rootView.findViewById(R.id.spinner);
        mPhoneEdit = (EditText) rootView.findViewById(R.id.phone);

        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                int dialCode = mPhoneUtil.getCountryCodeForRegion(mRegions.get(position));
                // Regions can share a code (both the US and Canada use 1), so picking a second
                // region with the same code keeps the digits already typed.
                if (dialCode != typedCountryCode())
                {
                    mPhoneEdit.setText("+" + dialCode + " ");
                    // Puts the cursor after the trailing space so typing goes on with the national
                    // number.
                    mPhoneEdit.setSelection(mPhoneEdit.getText().length());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });

        mPhoneEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                if (mFormatting)
                    return;
                mFormatting = true;
                // s.replace fires afterTextChanged again, which the flag turns into a no-op;
                // onPhoneChanged therefore runs once per edit, with the final text.
                String formatted = format(s.toString());
                if (!formatted.equals(s.toString()))
                    s.replace(0, s.length(), formatted);
                mFormatting = false;
                onPhoneChanged(formatted);
            }
        });

        mPhoneEdit.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Only the Send action is handled; returning false leaves other actions to the
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND)
                {
                    send();
                    return true;
                }
                return false;
            }
        });

        rootView.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                send();
            }
        });
    }

    /**
     * Fills the picker with every region libphonenumber knows, sorted by name, and selects the
     * SIM's country (or the locale's).
     */
    protected void initCodes(Context context)
    {
        // Cleared first so a second call does not add every region twice.
        mRegions.clear();
        mRegions.addAll(mPhoneUtil.getSupportedRegions());
        // Sorted by display name in the default locale, ignoring case; this order fixes the
        // positions used everywhere else.
        Collections.sort(mRegions, new Comparator<String>()
        {
            @Override
            public int compare(String a, String b)
            {
                return countryName(a).compareToIgnoreCase(countryName(b));
            }
        });
        List<String> labels = new ArrayList<String>();
        for (String region : mRegions)
            labels.add(countryName(region) + " (+" + mPhoneUtil.getCountryCodeForRegion(region) + ")");

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, labels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(adapter);

        String region = null;
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony != null)
            region = telephony.getSimCountryIso();
        // An empty SIM country falls back to the locale's country.
        if (TextUtils.isEmpty(region))
            region = Locale.getDefault().getCountry();
        // SIM codes come in lower case, such as "za", and are matched as "ZA"; an unknown or empty
        // country gives -1, and nothing is selected.
        int position = mRegions.indexOf(region.toUpperCase(Locale.US));
        if (position >= 0)
        {
            mSpinner.setSelection(position);
            // Prefilled only when empty, so text already in the field is kept.
            if (mPhoneEdit.getText().length() == 0)
                mPhoneEdit.setText("+" + mPhoneUtil.getCountryCodeForRegion(mRegions.get(position)) + " ");
        }
    }

    /** Moves the picker to the country of the dial code typed, unless it already shows that code. */
    @Override
    public void onPhoneChanged(String phone)
    {
        int dialCode = typedCountryCode();
        // Nothing happens while no code has been typed or before initCodes has filled the picker.
        if (dialCode == 0 || mRegions.isEmpty())
            return;
        int selected = mSpinner.getSelectedItemPosition();
        // Leaves the picker alone when it already shows a region with this code, so a pick among
        // regions sharing it stays.
        if (selected >= 0 && mPhoneUtil.getCountryCodeForRegion(mRegions.get(selected)) == dialCode)
            return;
        // libphonenumber gives the main region for a code, for example "GB" for 44; an unknown
        // code gives "ZZ", which is not in the list.
        int position = mRegions.indexOf(mPhoneUtil.getRegionCodeForCountryCode(dialCode));
        if (position >= 0)
            mSpinner.setSelection(position);
    }

    /** The number as "+<code><national>" when libphonenumber accepts it as valid, else null. */
    protected String validate()
    {
        try
        {
            // With no default region the text must start with "+", which format() keeps whenever
            // any digit is typed. Parse errors are caught below and give null.
            Phonenumber.PhoneNumber number = mPhoneUtil.parse(mPhoneEdit.getText().toString(), null);
            if (mPhoneUtil.isValidNumber(number))
                return mPhoneUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.E164);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    protected void hideKeyboard(View view)
    {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private int typedCountryCode()
    {
        // Reads the digits between "+" and the first space, so "+27 82" gives 27; no plus, no
        // space or no digits there ("+ 82") gives 0.
        String text = mPhoneEdit.getText().toString();
        int space = text.indexOf(' ');
        if (!text.startsWith("+") || space < 0)
            return 0;
        try
        {
            return Integer.parseInt(text.substring(1, space));
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    /** "+" and the digits typed, with one space after the dial code once it is known. */
    private String format(String text)
    {
        // Every non-digit is dropped and the layout is rebuilt from the digits alone.
        String digits = text.replaceAll("[^0-9]", "");
        if (digits.length() == 0)
            return text.startsWith("+") ? "+" : "";
        // Dial codes are prefix-free: the first 1 to 3 digits that name one are the code.
        for (int length = 1; length <= 3 && length <= digits.length(); length++)
        {
            int dialCode = Integer.parseInt(digits.substring(0, length));
            // No dial code starts with 0, and libphonenumber answers "ZZ" for a code it does not
            // know. "+2782" is traced as follows: 2 is not a code, 27 is, so the result is "+27
            // 82".
            if (digits.charAt(0) != '0' && !"ZZ".equals(mPhoneUtil.getRegionCodeForCountryCode(dialCode)))
            {
                String national = digits.substring(length);
                // A bare "+27" with no space stays "+27" until a national digit follows. "+27 "
                // with its space, as the picker writes it, keeps that space.
                if (national.length() == 0 && text.indexOf(' ') < 0)
                    break;
                return "+" + dialCode + " " + national;
            }
        }
        // Without a known code there is no space, so typedCountryCode() reads 0 and the picker
        // stays put.
        return "+" + digits;
    }

    private static String countryName(String region)
    {
        // Names the region in the default locale; "ZA" gives "South Africa" in English.
        return new Locale("", region).getDisplayCountry();
    }
}
