/*
 * Reads and adds TDS tax codes through the repository and turns entities into DTOs with the
 * injected converter. getByCode returns the entity itself rather than a DTO.
 */
package com.dortavik.vms.service.impl;

import com.dortavik.vms.converter.impl.TdsTaxCodeConverter;
import com.dortavik.vms.dtos.TdsTaxCodeDTO;
import com.dortavik.vms.entity.mysql.TdsTaxCode;
import com.dortavik.vms.exceptions.VMSException;
import com.dortavik.vms.repository.mysql.TdsTaxCodeRepository;
import com.dortavik.vms.service.TdsTaxCodeService;

import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TdsTaxCodeServiceImpl
                                    implements TdsTaxCodeService {

    private static final Logger log = LoggerFactory.getLogger(TdsTaxCodeServiceImpl.class);

    private final TdsTaxCodeRepository tdsTaxCodeRepository;

    private final TdsTaxCodeConverter tdsTaxCodeConverter;

    @Override
    public List<TdsTaxCodeDTO> getAllTaxCodes() {
        // findAll returns every row, so inactive codes appear here even though getByCode rejects
        // them.
        return tdsTaxCodeRepository.findAll()
                                   .stream()
                                   .map(this::convert)
                                   .collect(Collectors.toList());
    }

    @Override
    public TdsTaxCodeDTO addTaxCode(TdsTaxCodeDTO taxCodeDTO) {
        // Only the code and percentage are copied; any other DTO field is ignored.
        TdsTaxCode tdsTaxCode = new TdsTaxCode(taxCodeDTO.getCode(), taxCodeDTO.getPercentage());
        return convert(tdsTaxCodeRepository.save(tdsTaxCode));
    }

    @Override
    public TdsTaxCode getByCode(String code) {
        // An unknown or inactive code throws VMSException instead of returning null.
        return tdsTaxCodeRepository.findByCodeAndIsActiveIsTrue(code).orElseThrow(() -> new VMSException("Invalid tax code"));
    }

    private TdsTaxCodeDTO convert(TdsTaxCode tdsTaxCode) {
        return tdsTaxCodeConverter.convertFrom(tdsTaxCode);
    }

    /**
     * Constructor injection lets both collaborators stay final.
     */
    @Autowired
    public TdsTaxCodeServiceImpl(final TdsTaxCodeRepository tdsTaxCodeRepository,
                                 final TdsTaxCodeConverter tdsTaxCodeConverter) {
        this.tdsTaxCodeRepository = tdsTaxCodeRepository;
        this.tdsTaxCodeConverter = tdsTaxCodeConverter;
    }

}
